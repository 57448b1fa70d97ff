package com.evberen.ott.fragments.onboarding

import android.widget.Toast
import com.evberen.ottsdk.OttSDK
import com.evberen.ottsdk.model.Error

class LogoutCallback(private val fragment: NewSignInFragment) : OttSDK.OttSDKCallback<Any?> {
    override fun onSuccess(logs: Any?) {
        // The completion step runs only while the fragment is added; otherwise the result is dropped.
        if (fragment.isAdded) {
            fragment.onLogoutComplete()
        }
    }

    override fun onFailure(error: Error) {
        if (fragment.isAdded) {
            // Unlike the other callbacks, the host activity is not null-checked here before the
            // toast.
            Toast.makeText(fragment.hostActivity, error.message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onProgressChanged(progress: Double) {
    }

}
