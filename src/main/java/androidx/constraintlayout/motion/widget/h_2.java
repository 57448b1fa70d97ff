package androidx.constraintlayout.motion.widget;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Helper class for MotionLayout that receives motion progress updates.
 */
public class h_2 extends androidx.constraintlayout.widget.ConstraintHelper implements MotionLayout.TransitionListener {
    private float m;
    private boolean k;
    private boolean l;
    protected View[] n;


    /**
     * Reads two boolean attributes. Absent attributes keep the current field values. recycle
     * returns the TypedArray and must run after the loop.
     */
    @Override
    protected void init(@Nullable AttributeSet attrs) {
        super.init(attrs);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, androidx.constraintlayout.widget.R.styleable.MotionHelper);
            final int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                if (attr == androidx.constraintlayout.widget.R.styleable.MotionHelper_onShow) {
                    k = a.getBoolean(attr, k);
                } else if (attr == androidx.constraintlayout.widget.R.styleable.MotionHelper_onHide) {
                    l = a.getBoolean(attr, l);
                }
            }
            a.recycle();
        }
    }

    /**
     * Sets the progress and applies it to the referenced views, or to all sibling views
     * that are not helpers when none are referenced.
     *
     * @param mProgress the progress
     */
    public void setProgress(float mProgress) {
        this.m = mProgress;

        // When c is positive, the first c views returned by l get the progress. Otherwise every
        // sibling except h_2 helpers does.
        if (this.mCount > 0) {
            n = getViews((ConstraintLayout) getParent());
            for (int i = 0; i < this.mCount; i++) {
                View view = n[i];
                x(view, m);
            }
        } else {
            // The parent must be a ViewGroup, or the cast throws.
            ViewGroup group = (ViewGroup) getParent();
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = group.getChildAt(i);
                // Skips every h_2, including this one, so helpers are never passed to x.
                if (view instanceof h_2) {
                    continue;
                }
                x(view, m);
            }
        }
    }

    /**
     * Drawing hook; does nothing here.
     */
    public void w(Canvas canvas) {

    }



    public float getProgress() {
        return m;
    }



    /**
     * Always false for this class.
     */
    public boolean t() {
        return false;
    }

    public boolean u() {
        return l;
    }

    public boolean v() {
        return k;
    }

    /**
     * Applies the progress to a single view.
     *
     * @param view  the view to apply the progress to
     * @param progress the progress
     */
    public void x(View view, float progress) {
        // this does nothing
    }

    /**
     * Transition callbacks are ignored here. Progress is applied only through setProgress.
     */
    @Override
    public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {

    }

    @Override
    public void onTransitionCompleted(MotionLayout motionLayout, int id) {

    }

    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {

    }

    @Override
    public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {

    }

    protected h_2() {
        super(null);
    }

}
