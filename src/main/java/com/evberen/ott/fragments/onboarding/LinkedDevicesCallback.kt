/*
 * Handles the linked-devices lookup for the sign-in fragment. When at least one device comes back,
 * it shows the progress bar and asks the SDK to delink the first device, passing a
 * DeviceDelinkCallback to finish the flow. An empty or null list, or a failure, hides the progress
 * bar, and a failure also shows the error in a toast.
 */
package com.evberen.ott.fragments.onboarding

import android.view.View
import android.widget.Toast
import com.evberen.ottsdk.OttSDK
import com.evberen.ottsdk.managers.User.UserManager
import com.evberen.ottsdk.model.Error
import com.evberen.ottsdk.model.user.UserLinkedDevices

class LinkedDevicesCallback(private val fragment: NewSignInFragment) : UserManager.UserCallback<List<UserLinkedDevices>> {
    override fun onSuccess(userLinkedDevices: List<UserLinkedDevices>?) {
        if (fragment.isAdded) {
            if (fragment.hostActivity == null) return

            if (userLinkedDevices != null && userLinkedDevices.size > 0) {

                fragment.progressBar!!.visibility = View.VISIBLE
                // Only element 0 is delinked, and any further devices are left as they are. Its
                // device id is converted with toInt for the call.
                OttSDK.getInstance().userManager.delinkUserDevice(
                    userLinkedDevices[0].getBoxId(),
                    userLinkedDevices[0].getDeviceId().toInt(),
                    DeviceDelinkCallback(fragment)
                )
            } else {
                fragment.progressBar!!.visibility = View.GONE
            }
        }
    }

    override fun onFailure(error: Error) {
        if (fragment.isAdded) {
            // Hides the spinner before the host check, so it clears even when no activity remains
            // to show the toast.
            fragment.progressBar!!.visibility = View.GONE
            if (fragment.hostActivity == null) return
            Toast.makeText(
                fragment.hostActivity,
                error.message.toString(),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    // We are not implementing this method, but it's needed to satisfy the interface contract.
    override fun onFailureList(errorlist: List<Error>) {
    }

}
