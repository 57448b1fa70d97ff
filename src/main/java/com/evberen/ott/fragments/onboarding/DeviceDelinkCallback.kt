package com.evberen.ott.fragments.onboarding

import android.view.View
import android.widget.Toast
import com.evberen.ottsdk.managers.User.UserManager
import com.evberen.ottsdk.model.Error

class DeviceDelinkCallback(private val fragment: NewSignInFragment) : UserManager.UserCallback<String> {
    override fun onSuccess(logs: String?) {
        if (fragment.e1()) {
            if (NewSignInFragment.getHostActivity(fragment) == null) return
            // Runs the fragment's logout completion first, then shows the server message as a long
            // toast.
            NewSignInFragment.onLogoutComplete(fragment)
            Toast.makeText(NewSignInFragment.getHostActivity(fragment), logs, Toast.LENGTH_LONG).show()
        }
    }

    override fun onFailure(error: Error) {
        if (fragment.e1()) {
            if (NewSignInFragment.getHostActivity(fragment) == null) return

            Toast.makeText(
                NewSignInFragment.getHostActivity(fragment),
                error.message.toString(),
                Toast.LENGTH_LONG
            ).show()

            // Hidden only on failure; on success onLogoutComplete is run instead.
            NewSignInFragment.getProgressView(fragment)!!.visibility = View.GONE
        }
    }

    // We are not implementing this method, but it's needed to satisfy the interface contract.
    override fun onFailureList(errorlist: List<Error?>) {
    }

}
