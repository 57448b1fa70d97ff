package com.evberen.ott.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import app.styles.ResourceStyleables
import com.evberen.scope.R
import kotlin.math.ceil

/**
 * A View that displays mNumChars of 1-character text boxes
 */
class OtpEditText : AppCompatEditText {

    // ============================================================================================
    // Member Variables
    // ============================================================================================

    /** Number of chars to display  */
    private var numChars = 0f

    /** Size of the rectangle to draw each character into  */
    private var rect: RectF? = null

    /** Gap between rect boxes  */
    private var gap = 5f

    /** Padding between text and rect  */
    private var charPadding = 8f

    /** Stroke width of the rect outline (dp)  */
    private var lineStrokeWidth = 1f

    /** Draw paints  */
    private var bgPaint: Paint? = null
    private var bgLightPaint: Paint? = null
    private var strokePaint: Paint? = null


    /**
     * Whether or not we are in an error state.
     */
    private var hasError = false

    // ============================================================================================
    // Constructors
    // ============================================================================================

    /**
     * @param context   Context
     * @param attrs     Attribute set
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    /**
     * @param attrs Attribute set from contructor
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        val density = context.resources.displayMetrics.density
        lineStrokeWidth *= density  // Convert dp to pixels
        // Each paint copies the text paint so it inherits its settings before its style and colour
        // are changed.
        bgPaint = Paint(paint).apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.bg_otp)
        }

        bgLightPaint = Paint(paint).apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.bg_otp_light)
        }

        strokePaint = Paint(paint).apply {
            style = Paint.Style.STROKE
            strokeWidth = lineStrokeWidth
        }

        // Disable the background image
        setBackgroundResource(0)

        // The gap and padding are given in dp; they are scaled once here, so init must run only
        // once per instance.
        gap *= density               // Convert dp to pixels
        charPadding *= density

        val array = context.obtainStyledAttributes(attrs, ResourceStyleables.otpEditTextAttrs)
        // The count is read as an Int but kept as a Float; the draw loop rounds it up with ceil,
        // so 4.5 draws 5 boxes.
        numChars = array.getInt(0, 4).toFloat()
        hasError = array.getBoolean(1, false)
        array.recycle()

        rect = RectF(0f, 0f, 0f, 0f)

        // Keep the cursor at the end of the text on click
        super.setOnClickListener { view ->
            val text = this.text!!
            setSelection(text.length)
            // The caller's listener is kept separately, because the overridden setOnClickListener
            // stores it instead of replacing this one.
            if (onClickListener != null) {
                onClickListener!!.onClick(view)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        val availableWidth = width - paddingRight - paddingLeft
        val density = resources.displayMetrics.density
        var rectWidth = 44f * density
        val rectHeight = 44f * density
        var startX = (gap / 2).toInt()

        // Center align
        if (gravity == Gravity.CENTER) {
            // Centering uses a fixed 44dp box width, so with 4 boxes at density 2 (88px boxes,
            // 10px gaps) the row spans 382px and starts at 5 + (availableWidth - 382) / 2.
            startX = (gap / 2 + (availableWidth - (rectWidth * numChars + gap * (numChars - 1))) / 2).toInt()
        }


        val startY = gap.toInt()
        val endY = (gap + rectHeight).toInt()

        // Text width
        val textWidths = FloatArray(text?.length ?: 0)
        // Only textWidths[0] is used below, so every character is centered using the first
        // character's width.
        paint.getTextWidths(text, 0, textWidths.size, textWidths)

        // Text height
        val fm = paint.fontMetrics

        val textHeight = fm.descent


        paint.color = ContextCompat.getColor(context, R.color.white)


        (0 until ceil(numChars).toInt()).forEach {

            // Draw the small rounded rect for each char
            rect!!.left = startX.toFloat()
            rect!!.top = startY.toFloat()
            rect!!.right = (startX + rectWidth).toInt().toFloat()
            rect!!.bottom = endY.toFloat()


            // With focus, the box at index text.length is the next one to be typed into, so it is
            // drawn highlighted; it never matches once all boxes are filled.
            if (hasFocus() && it == text!!.length) {
                canvas.drawRoundRect(rect!!, 6f, 6f, bgLightPaint!!)
                canvas.drawRoundRect(rect!!, 6f, 6f, strokePaint!!)
            }

            // Underlying rect
            if (text!!.length > it) {
                // Vertical position of the text. Evenly space the text within the rect. The fm.ascent
                // value is negative, so subtract instead.
                val textY = (rect!!.height() / 2 - (fm.descent + fm.ascent) / 2)
                canvas.drawRoundRect(rect!!, 6f, 6f, bgLightPaint!!)
                // Draw the char text
                canvas.drawText(text!!, it, it + 1, // text, start, end
                        startX + rectWidth / 2 - textWidths[0] / 2, // x
                        textY + gap,                                  // y
                        paint)
                // This tints the shared stroke paint, so the focused-box outline drawn in later
                // passes and later draws keeps this colour until the error branch changes it.
                strokePaint!!.color = ContextCompat.getColor(context, R.color.field_title)
                canvas.drawRoundRect(rect!!, 6f, 6f, strokePaint!!)
            } else if (!(hasFocus() && it == text!!.length)) {
                canvas.drawRoundRect(rect!!, 6f, 6f, bgPaint!!)
            }

            // The error outline is drawn last so it covers the normal outline on every box.
            if(hasError){
                strokePaint!!.color = ContextCompat.getColor(context, R.color.errorcolor)
                canvas.drawRoundRect(rect!!, 6f, 6f, strokePaint!!)
            }

            // Move is up by one rectangle width and one gap
            startX += (if (gap < 0) rectWidth * 2 else (rectWidth + gap)).toInt()
        }

    }

    /**
     * Activates error mode on OTP
     * @param hasError Error mode or not
     */
    fun setOtpError(hasError : Boolean){
        // Redraw so the outline colour follows the new state immediately.
        this.hasError = hasError
        invalidate()
    }

    /**
     * Sets the number of Otp views
     * @param mNumChars
     */
    fun setmNumChars(mNumChars: Float) {
        // Redraw so the new number of boxes is laid out.
        this.numChars = mNumChars
        invalidate()
    }

    /**
     * Gets the number of Otp views
     * @return mNumChars
     */
    fun getmNumChars(): Float {
        return numChars
    }

    override fun setCustomSelectionActionModeCallback(actionModeCallback: ActionMode.Callback?) {
        // Custom selection menus are refused, so text cannot be edited through a selection action
        // mode.
        throw RuntimeException("setCustomSelectionActionModeCallback() not supported.")
    }

    private var onClickListener: OnClickListener? = null

    override fun setOnClickListener(l: OnClickListener?) {
        onClickListener = l
    }
}
