/*
 * A RecyclerView that shows Epoxy models and can page through them by itself. A handler on the
 * creating thread's looper sends delayed ticks, and each tick moves to the next item and schedules
 * the following one. The gap is read from app configuration in seconds. The layout and controller
 * are fixed on the first setModels call. The owner sets scroll state and starting position, and
 * starts or stops the auto-scroll.
 */
package com.evberen.ott.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.SimpleEpoxyController;
import com.evberen.ottsdk.OttSDK;

import app.utils.AppKeys;

import java.lang.ref.WeakReference;
import java.util.List;

public class Carousel extends RecyclerView {

    private Context context;
    private int nextItem = 0;
    private boolean isAutoScrolling = false;
    private int scrollState = 0;
    /**
     * Milliseconds between automatic advances.
     */
    private int autoScrollDelay = 4000; // default 4 seconds
    private Handler handler;
    private LayoutManager layoutManager;
    private int itemCount = 0;
    private SimpleEpoxyController epoxyController;

    public Carousel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setHasFixedSize(true);
        setNestedScrollingEnabled(false);
        // The weak-reference handler lets pending delayed messages exist without keeping this view
        // reachable.
        handler = new CarouselHandler(Looper.myLooper(), this);
        String duration = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getAutoScrollDuration();
        if (!TextUtils.isEmpty(duration)) {
            // The configured value is in seconds, so "5" becomes 5000 ms. Integer.parseInt throws
            // on non-numeric text.
            autoScrollDelay = Integer.parseInt(duration) * 1000;
        }
        // This horizontal manager is only applied when the first setModels call is for the primary
        // view type.
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    public void releaseController() {
        // Expects setModels to have created a controller, since it is used without a null check
        // here.
        epoxyController.cancelPendingModelBuild();
        epoxyController = null;
        swapAdapter(null, true);
        stopAutoScroll();
    }

    public void refreshAdapter() {
        if (epoxyController != null)
            swapAdapter(epoxyController.getAdapter(), false);
    }

    public void advanceItem() {
        if (epoxyController == null)
            return;

        // With 3 items and nextItem at 2, the increment gives 3, which equals itemCount, so it
        // resets to 0 and jumps there without animation. With one item or during a drag, nothing
        // is rescheduled, so ticks stop until scheduleNextScroll runs again.
        itemCount = epoxyController.getAdapter().getItemCount();
        if (itemCount > 1 && scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
            nextItem += 1;
            if (nextItem == itemCount) {
                nextItem = 0;
                scrollToPosition(0);
            } else if (nextItem >= 0) {
                smoothScrollToPosition(nextItem);
            }
            scheduleNextScroll();
        }
    }

    public void scheduleNextScroll() {
        // Removing queued messages first keeps at most one pending tick.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, autoScrollDelay);
    }

    public void setModels(List<? extends EpoxyModel<?>> models, int ViewType) {
        // The controller and layout are chosen once, so later calls with a different view type
        // only replace the models.
        if (epoxyController == null) {
            if (ViewType == AppKeys.VIEW_TYPE_PRIMARY) {
                setLayoutManager(layoutManager);
                epoxyController = new SimpleEpoxyController();
                epoxyController.setSpanCount(2);
                setAdapter(epoxyController.getAdapter());
            } else {
                // A one-column grid replaces the stored manager. It is still a
                // LinearLayoutManager, so setInitialPrefetchItemCount still applies.
                layoutManager = new GridLayoutManager(context, 1);
                setLayoutManager(layoutManager);
                epoxyController = new SimpleEpoxyController();
                setAdapter(epoxyController.getAdapter());
            }
        }
        epoxyController.setFilterDuplicates(true);
        epoxyController.setModels(models);
    }

    public void startAutoScroll() {
        isAutoScrolling = true;
        scheduleNextScroll();
    }

    public void stopAutoScroll() {
        isAutoScrolling = false;
        handler.removeMessages(0);
    }

    public void setNextItem(int nextItem) {
        this.nextItem = nextItem;
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    public void setInitialPrefetchItemCount(int initialPrefetchItemCount) {
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).setInitialPrefetchItemCount(initialPrefetchItemCount);
        }
    }

    public void useVerticalLayout(){
        // Replaces only the stored manager, so it takes effect only if called before the first
        // setModels for the primary view type.
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }

    private static class CarouselHandler extends Handler {
        private final WeakReference<Carousel> carousel;

        public CarouselHandler(Looper looper, Carousel carousel) {
            super(looper);
            this.carousel = new WeakReference<>(carousel);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Carousel v = carousel.get();
                // The flag check means a message that was already queued does nothing after
                // stopAutoScroll.
                if (v != null && v.isAutoScrolling) {
                    v.advanceItem();
                }
            }
        }
    }
}
