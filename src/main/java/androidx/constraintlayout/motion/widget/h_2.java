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
public class h_2 extends androidx.constraintlayout.widget.a_2 implements MotionLayout.d_2 {
    private float m;
    private boolean k;
    private boolean l;
    protected View[] n;


    /**
     * Reads two boolean attributes. Absent attributes keep the current field values. recycle
     * returns the TypedArray and must run after the loop.
     */
    @Override
    protected void m(@Nullable AttributeSet attrs) {
        super.m(attrs);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, androidx.constraintlayout.widget.h_2.a7);
            final int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                if (attr == androidx.constraintlayout.widget.h_2.c7) {
                    k = a.getBoolean(attr, k);
                } else if (attr == androidx.constraintlayout.widget.h_2.b7) {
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
        if (this.c > 0) {
            n = l((ConstraintLayout) getParent());
            for (int i = 0; i < this.c; i++) {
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
    public void a(MotionLayout motionLayout, int startId, int endId, float progress) {

    }

    @Override
    public void b(MotionLayout motionLayout, int id) {

    }

    @Override
    public void c(MotionLayout motionLayout, int startId, int endId) {

    }

    protected h_2() {
        super(null);
    }

}
