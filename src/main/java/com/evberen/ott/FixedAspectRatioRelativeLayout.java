package com.evberen.ott;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.styles.ResourceStyleables;

public class FixedAspectRatioRelativeLayout extends RelativeLayout {

    public float aspectRatio;

    public FixedAspectRatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, ResourceStyleables.fixedAspectRatioRelativeLayout);
        // The ratio is read as width divided by height and defaults to 1 (square) when the
        // attribute is absent; a value of 1.5 on a 300px-wide layout gives a height of 200px.
        aspectRatio = a.getFraction(0, 1, 1, 1f);
        a.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get the mode and size of the width spec
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Get the mode and size of the height spec
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            // If the width is set to a fixed size, calculate the height based on the aspect ratio
            int width = widthSize;
            // The height is truncated, not rounded: 100px at ratio 1.777 gives 56px, not 57px.
            int height = (int) (width / aspectRatio);
            int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
        } else if (heightMode == MeasureSpec.EXACTLY) {
            // If the height is set to a fixed size, calculate the width based on the aspect ratio
            int height = heightSize;
            int width = (int) (height * aspectRatio);
            // Only the width is forced here; the incoming height spec is passed through unchanged.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
            // Otherwise, use the default measurement
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
