package com.evberen.ott.fragments.onboarding

import android.app.Activity
import callbacks.DialogCallback

/**
 * Listener class to handle rating finish events from the `NewOTPVerificationFragment`.
 *
 * Implements the `DialogCallback` interface to receive callbacks about rating submissions
 * and dialog interactions.
 *
 * @param fragment The `NewOTPVerificationFragment` instance to interact with.
 */
class RatingFinishListener(private val fragment: NewOTPVerificationFragment)
    : DialogCallback {
    /**
     * Called when the user submits a rating.
     *
     * This method is responsible for finishing the OTP verification fragment's activity
     * after the rating has been submitted, and returning a result to the calling activity.
     *
     * @param userRating The rating provided by the user.
     */
    override fun onTextSubmitted(userRating: String) {
        // Both calls assert a non-null host activity; if the fragment is detached when the rating
        // arrives, this throws instead of silently skipping.
        fragment.activity!!.setResult(Activity.RESULT_OK)
        // Finishing after setResult ensures the caller receives RESULT_OK; setting the result
        // after finish could be too late to deliver.
        fragment.activity!!.finish()
    }

    /**
     * Not used here.
     */
    override fun onOptionSelected(flag: Boolean, pos: Int, size: Int) {
        // Not used here.
    }

    /**
     * Not used here.
     */
    override fun onDialogAction(flag: Boolean, pos: Int) {
        // Not used here.
    }
}
