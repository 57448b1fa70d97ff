/*
 * Handles the result of delinking a device for the sign-in fragment. On success it runs the
 * fragment's logout completion and then shows the returned text in a toast. On failure it shows
 * the error and hides the progress bar. Both paths do nothing once the fragment is detached or has
 * no host activity.
 */
package com.evberen.ott.fragments.onboarding

import android.view.View
import android.widget.Toast
import com.evberen.ottsdk.managers.User.UserManager
import com.evberen.ottsdk.model.Error

class DeviceDelinkCallback(private val fragment: NewSignInFragment) : UserManager.UserCallback<String> {
    override fun onSuccess(logs: String?) {
        if (fragment.isAdded) {
            if (fragment.hostActivity == null) return
            // Logout completion runs before the toast, and the toast uses the success string
            // itself as its message.
            fragment.onLogoutComplete()
            Toast.makeText(fragment.hostActivity, logs, Toast.LENGTH_LONG).show()
        }
    }

    override fun onFailure(error: Error) {
        if (fragment.isAdded) {
            if (fragment.hostActivity == null) return

            Toast.makeText(
                fragment.hostActivity,
                error.message.toString(),
                Toast.LENGTH_LONG
            ).show()

            // Requires progressBar to be set. The spinner stays visible when the host activity is
            // missing, because the check above returns first.
            fragment.progressBar!!.visibility = View.GONE
        }
    }

    // We are not implementing this method, but it's needed to satisfy the interface contract.
    override fun onFailureList(errorlist: List<Error>) {
    }

}
