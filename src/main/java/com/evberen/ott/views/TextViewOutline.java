/*
 * Draws a text view's text filled as usual and then again as an outline, when a stroke color is
 * set from layout attributes or setStrokeStyle. Both onDraw passes use the same TextPaint,
 * switching its style and the text color for the outline and then restoring them.
 */
package com.evberen.ott.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.styles.ResourceStyleables;

public class TextViewOutline extends AppCompatTextView {
    private Join strokeJoin;
    private float strokeMiter;
    private float strokeWidth;
    /**
     * An Integer, so null means no stroke color has been set and onDraw skips the outline pass.
     */
    private Integer strokeColor;

    public TextViewOutline(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int initialTextColor = this.getCurrentTextColor();
        // Draw the outline in a second pass over the filled text
        if (this.strokeColor != null) {
            TextPaint paint = this.getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(this.strokeJoin);
            paint.setStrokeMiter(this.strokeMiter);
            this.setTextColor(this.strokeColor);
            paint.setStrokeWidth((float)this.strokeWidth);
            // After this second pass the paint goes back to FILL and the original color, so the
            // next normal draw is not stroked.
            super.onDraw(canvas);
            paint.setStyle(Style.FILL);
            this.setTextColor(initialTextColor);
        }
    }

    public void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, ResourceStyleables.attrPackEcho);
            // Reads the stroke only when the color attribute (index 1) is present; width (index 4)
            // defaults to 1 px and miter (index 3) to 10 px.
            if (typedArray.hasValue(1)) {
                float strokeWidth = typedArray.getDimensionPixelSize(4, 1);
                int strokeColor = typedArray.getColor(1, -16777216);
                float strokeMiter = typedArray.getDimensionPixelSize(3, 10);
                int strokeJoin = typedArray.getInt(2, 0);
                Join strokeJoin1;
                // Maps 0, 1 and 2 to MITER, BEVEL and ROUND; any other value gives a null join.
                switch(strokeJoin) {
                    case 0:
                        strokeJoin1 = Join.MITER;
                        break;
                    case 1:
                        strokeJoin1 = Join.BEVEL;
                        break;
                    case 2:
                        strokeJoin1 = Join.ROUND;
                        break;
                    default:
                        strokeJoin1 = null;
                }
                this.setStrokeStyle(strokeWidth, strokeColor, strokeJoin1, strokeMiter);
            }
        }
    }

    /**
     * Stores the values only and does not redraw, so the change shows at the next draw.
     */
    public void setStrokeStyle(float strokeWidth, int strokeColor, Join strokeJoin, float strokeMiter) {
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.strokeJoin = strokeJoin;
        this.strokeMiter = strokeMiter;
    }
}
