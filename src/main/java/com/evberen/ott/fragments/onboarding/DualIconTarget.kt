/*
 * Receives a country flag bitmap from Glide and shows it, scaled to a fixed 19 by 14 dp size, as
 * the left compound drawable of both country-code views. A down arrow sits on the right of each.
 * Both views share the same flag drawable instance, and each gets its own arrow drawable.
 */
package com.evberen.ott.fragments.onboarding

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.evberen.ott.R
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class DualIconTarget(private val fragment: NewSignInFragment) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

        // Skips the work when isAdded is false or no host activity exists, so a bitmap arriving late
        // never touches views.
        if (fragment.isAdded && fragment.hostActivity != null) {
            val widthDp = 19
            val heightDp = 14

            // Converts dp to pixels with +0.5 rounding to nearest. At density 2.0, 14 dp gives
            // 28.5, which toInt truncates to 28 px, and 19 dp gives 38 px. At density 1.5, 21.5
            // becomes 21 px and 29.0 stays 29 px.
            val height = (heightDp * fragment.resources.displayMetrics.density + 0.5).toInt()
            val width = (widthDp * fragment.resources.displayMetrics.density + 0.5).toInt()
            val resources: Resources = fragment.hostActivity!!.resources
            // The last argument turns on filtering while resizing to the computed pixel size.
            val finalBitmap = Bitmap.createScaledBitmap(resource, width, height, true)
            val flag = BitmapDrawable(resources, finalBitmap)
            fragment.ccCodeView!!.setCompoundDrawablesWithIntrinsicBounds(
                flag,
                null,
                ContextCompat.getDrawable(fragment.hostActivity!!, R.drawable.down_arrow),
                null
            )
            fragment.ccCodeView2!!.setCompoundDrawablesWithIntrinsicBounds(
                flag,
                null,
                ContextCompat.getDrawable(fragment.hostActivity!!, R.drawable.down_arrow),
                null
            )
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Nothing to release
    }
}
