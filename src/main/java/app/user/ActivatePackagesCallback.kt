package app.user

import com.evberen.ottsdk.model.Error

/**
 * Result of the to-activate packages request made through UserManager2.
 */
interface ActivatePackagesCallback<T> {
    /**
     * T is the response type of the request.
     */
    fun onSuccess(response: T)

    /**
     * Called with the SDK's error.
     */
    fun onFailure(error: Error)
}
