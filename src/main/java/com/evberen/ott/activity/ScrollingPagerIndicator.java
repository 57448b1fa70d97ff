package com.evberen.ott.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of dots under a horizontal RecyclerView pager; the dot of the current page is drawn
 * highlighted. At most {@link #MAX_VISIBLE_DOTS} dots are shown; longer lists scroll the dots.
 */
public class ScrollingPagerIndicator extends View {

    /**
     * Beyond seven items the dots scroll as a window, so the measured width never exceeds seven
     * dots.
     */
    private static final int MAX_VISIBLE_DOTS = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float spacing;
    /**
     * The other pages get half-transparent white, the current page opaque white.
     */
    private final int dotColor = 0x80FFFFFF;
    private final int selectedDotColor = Color.WHITE;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter<?> adapter;
    private int itemCount;
    private int currentPage;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            // Each scroll step re-reads the page, but updateCurrentPage repaints only when the
            // page changed.
            updateCurrentPage();
        }
    };

    /**
     * Only full changes, insertions and removals alter the item count, so only those are observed.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int count) {
            updateCount();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int count) {
            updateCount();
        }
    };

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    public ScrollingPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollingPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // 6dp dots with 6dp gaps, so at density 2 each is 12px.
        dotSize = 6 * density;
        spacing = 6 * density;
    }

    /**
     * Registered on the pager, so it runs on every relayout of the pager.
     */
    private final OnLayoutChangeListener layoutListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // the pager may get (or change) its adapter after it was attached
            syncAdapter();
            // The page may move without a scroll event, e.g. after the adapter's items change.
            updateCurrentPage();
        }
    };

    /** Follows the pages of the given RecyclerView; a previous one is detached first. */
    public void attachToRecyclerView(@NonNull RecyclerView pager) {
        // Removes the listeners and observer from any earlier pager so it stops driving this
        // indicator.
        detachFromRecyclerView();
        recyclerView = pager;
        pager.addOnScrollListener(scrollListener);
        pager.addOnLayoutChangeListener(layoutListener);
        syncAdapter();
        // syncAdapter counts only when the adapter changed; this also resets the count when both
        // are null.
        updateCount();
        updateCurrentPage();
    }

    /**
     * Keeps the observer registered on exactly the pager's current adapter. An unchanged adapter
     * returns early, so the observer is never registered twice.
     */
    private void syncAdapter() {
        RecyclerView.Adapter<?> current = recyclerView != null ? recyclerView.getAdapter() : null;
        if (current == adapter) {
            return;
        }
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
        }
        adapter = current;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        updateCount();
    }

    private void detachFromRecyclerView() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.removeOnLayoutChangeListener(layoutListener);
            if (adapter != null) {
                adapter.unregisterAdapterDataObserver(dataObserver);
            }
        }
        recyclerView = null;
        adapter = null;
    }

    private void updateCount() {
        // No adapter counts as zero items, which hides all dots.
        itemCount = adapter != null ? adapter.getItemCount() : 0;
        // The count sets the measured width, so a layout pass is needed, not just a redraw.
        requestLayout();
        invalidate();
    }

    private void updateCurrentPage() {
        // Only a LinearLayoutManager reports visible positions; with any other manager the page
        // stays as it is.
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Mid-swipe no item may be fully visible, so the first partly visible one counts instead.
        int page = lm.findFirstCompletelyVisibleItemPosition();
        if (page == RecyclerView.NO_POSITION) {
            page = lm.findFirstVisibleItemPosition();
        }
        // NO_POSITION (empty or not laid out yet) keeps the last page.
        if (page != RecyclerView.NO_POSITION && page != currentPage) {
            currentPage = page;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dots = Math.min(itemCount, MAX_VISIBLE_DOTS);
        // 10 items at density 2 show 7 dots: 7 * 12 + 6 * 12 = 156px, plus padding.
        int width = (int) (dots * dotSize + Math.max(0, dots - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) dotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A single page draws nothing, although onMeasure still gives it one dot's width.
        if (itemCount < 2) {
            return;
        }
        // With 10 items on page 5, first = max(0, min(5 - 3, 10 - 7)) = 2, so dots 2 to 8 show.
        int dots = Math.min(itemCount, MAX_VISIBLE_DOTS);
        // the window of dots shown keeps the current page inside it
        int first = Math.max(0, Math.min(currentPage - dots / 2, itemCount - dots));
        float total = dots * dotSize + (dots - 1) * spacing;
        // The row is centred in the view; x starts at the first dot's centre.
        float x = (getWidth() - total) / 2f + dotSize / 2f;
        float cy = getHeight() / 2f;
        for (int i = first; i < first + dots; i++) {
            paint.setColor(i == currentPage ? selectedDotColor : dotColor);
            float radius = dotSize / 2f;
            // the outermost dots of a scrolled window are drawn smaller
            if ((i == first && first > 0) || (i == first + dots - 1 && first + dots < itemCount)) {
                radius *= 0.6f;
            }
            canvas.drawCircle(x, cy, radius, paint);
            x += dotSize + spacing;
        }
    }
}
