/*
 * Applies a country picked in a dialog to the second country-code view. It writes the dialling
 * code and starts a Glide load whose flag SecondaryIconTarget places on that view.
 */
package com.evberen.ott.fragments.onboarding

import com.bumptech.glide.Glide
import callbacks.DialogCallback
import com.evberen.ott.OTTApplication

class SecondaryCountryListener(private val fragment: NewSignInFragment) : DialogCallback {
    /**
     * pos must be a valid index into OTTApplication.countries, and flag is ignored. A code of 44
     * is shown as +44.
     */
    override fun onDialogAction(flag: Boolean, pos: Int) {
        val c = OTTApplication.countries[pos]
        fragment.ccCodeView2!!.text = "+" + c.isdCode
        Glide.with(fragment.hostActivity!!)
            .asBitmap()
            .load(c.iconUrl)
            .into(SecondaryIconTarget(fragment))
    }

    override fun onOptionSelected(flag: Boolean, pos: Int, size: Int) {
        // Not implemented
    }

    override fun onTextSubmitted(userRating: String) {
        // Not implemented
    }

}
