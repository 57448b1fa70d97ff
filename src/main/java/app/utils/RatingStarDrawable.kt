/*
 * Draws a horizontal meter of ten equal-width bars across the drawable's bounds. Bars below the
 * current level take successive colors from the ten-entry color list, and the remaining bars are
 * grey. Every call to setLevel reaches onLevelChange, which requests a redraw, and draw then reads
 * the new level.
 */
package app.utils

import android.app.Activity
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.evberen.scope.R

class RatingStarDrawable(activity: Activity) : Drawable() {
    private var activity: Activity
    private val colors =
        intArrayOf(
            R.color.color1,
            R.color.color2,
            R.color.color3,
            R.color.color4,
            R.color.color5,
            R.color.color6,
            R.color.color7,
            R.color.color8,
            R.color.color9,
            R.color.color10
        )
    private val fillPaint = Paint()
    private val textPaint = Paint()
    private val barRect = RectF()

    companion object LoadingBarHelper

    init {
        this.activity = activity
    }

    override fun draw(canvas: Canvas) {

        // Drawable levels run from 0 to 10000, so this gives 0 to 10 bars; level 3500 gives 3.5,
        // which colors bars 0 to 3.
        val level = level / 1000f
        val bounds = bounds
        // Integer division, so a width of 205 gives bars 20 wide and leaves the last 5 pixels
        // empty.
        val barWidth = bounds.width() / 10

        // The rectangle is reset to the left edge on each draw because the loop below shifts it
        // along.
        barRect[0f, 0f, barWidth.toFloat()] = activity.resources.getDimension(R.dimen._44swdp)
        textPaint.color = ContextCompat.getColor (activity, R.color.white)
        textPaint.textAlign = Paint.Align.CENTER

        // ten bars side by side; those below the current level are colored, the rest grey
        for (i in 0..9) {
            if (i < level) {
                fillPaint.color = ContextCompat.getColor(activity, colors[i])
                canvas.drawRect(barRect.left, barRect.top, barRect.right, barRect.bottom, fillPaint)
            } else {
                fillPaint.color = ContextCompat.getColor (activity, R.color.grey1)
                canvas.drawRect(barRect, fillPaint)
            }
            // Shifts by exactly one bar width, so the bars touch with no gap.
            barRect.offset(barRect.width(), 0f)
        }
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}
    override fun getOpacity(): Int {

        return PixelFormat.TRANSLUCENT

    }

    override fun onLevelChange(level: Int): Boolean {
        // Returning true tells Drawable that the appearance changed with the level.
        invalidateSelf()
        return true
    }

}
