/*
 * Shows a Glide-loaded flag bitmap, scaled to 19 by 14 dp, as the left drawable of the second
 * country-code view, with a down arrow on the right. It is the target that
 * SecondaryCountryListener loads into, and it leaves the first view untouched.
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

class SecondaryIconTarget(private val fragment: NewSignInFragment) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

        // Ignores the result when the fragment is not added or the host activity is gone.
        if (fragment.isAdded && fragment.hostActivity != null) {
            val widthDp = 19
            val heightDp = 14

            // Rounds dp to the nearest pixel. At density 2.625, 14 dp gives 37.25, which becomes
            // 37 px, and 19 dp gives 50.375, which becomes 50 px.
            val height = (heightDp * fragment.resources.displayMetrics.density + 0.5).toInt()
            val width = (widthDp * fragment.resources.displayMetrics.density + 0.5).toInt()
            val resources: Resources = fragment.hostActivity!!.resources
            val finalBitmap = Bitmap.createScaledBitmap(resource, width, height, true)
            val flag = BitmapDrawable(resources, finalBitmap)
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
