package com.evberen.ott.epg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import app.epg.EpgScrollCallback;

/**
 * A vertical ScrollView that reports its scrolling to an {@link EpgScrollCallback}: every scroll
 * change, the direction of a finished gesture and the moment the view comes to rest.
 */
public class ObservableScrollView extends ScrollView {

    private EpgScrollCallback callbacks;
    private int prevScrollY;
    private int gestureStartY;
    private boolean firstScroll;
    private boolean dragging;
    private ScrollState scrollState = ScrollState.STOP;

    /**
     * Polls the scroll position every 100 ms after a finger lifts and reports idle once two
     * readings in a row match, so a fling is waited out.
     */
    private final Runnable idleCheck = new Runnable() {
        // -1 means no reading yet, so the first run only records the position and idle comes at
        // the earliest 200 ms after the lift.
        private int lastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            if (y == lastY) {
                // Cleared so the checks after the next lift start without a reading.
                lastY = -1;
                if (callbacks != null) {
                    callbacks.onScrollIdle();
                }
            } else {
                lastY = y;
                postDelayed(this, 100);
            }
        }
    };

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewCallbacks(EpgScrollCallback callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            callbacks.onScrollChanged(t, firstScroll, dragging);
            // Only the first scroll change after a touch-down carries firstScroll as true.
            if (firstScroll) {
                firstScroll = false;
            }
            // Direction is kept only while a callback is set; prevScrollY below follows every
            // change, so the next comparison is against the latest position.
            if (prevScrollY < t) {
                scrollState = ScrollState.UP;
            } else if (t < prevScrollY) {
                scrollState = ScrollState.DOWN;
            }
        }
        prevScrollY = t;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // a new gesture: the next scroll change is its first
            firstScroll = true;
            dragging = true;
            gestureStartY = getScrollY();
            // Cleared so a direction from the previous gesture is not reported for this one.
            scrollState = ScrollState.STOP;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A gesture that ends where it began reports STOP even if the view moved in
                // between.
                if (getScrollY() == gestureStartY) {
                    scrollState = ScrollState.STOP;
                }
                if (callbacks != null) {
                    callbacks.onScrollStateChanged(scrollState);
                }
                // Only one idle check is pending; a new lift restarts its 100 ms wait.
                removeCallbacks(idleCheck);
                postDelayed(idleCheck, 100);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
