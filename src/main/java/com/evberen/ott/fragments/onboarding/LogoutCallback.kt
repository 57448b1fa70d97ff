package com.evberen.ott.fragments.onboarding

import android.widget.Toast
import com.evberen.ottsdk.OttSDK
import com.evberen.ottsdk.model.Error

class LogoutCallback(private val fragment: NewSignInFragment) : OttSDK.OttSDKCallback<Any?> {
    override fun onSuccess(logs: Any?) {
        // The completion step runs only while e1() is true; otherwise the result is dropped.
        if (fragment.e1()) {
            NewSignInFragment.onLogoutComplete(fragment)
        }
    }

    override fun onFailure(error: Error) {
        if (fragment.e1()) {
            // Unlike the other callbacks, the host activity is not null-checked here before the
            // toast.
            Toast.makeText(NewSignInFragment.getHostActivity(fragment), error.message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onProgressChanged(progress: Double) {
    }

}
