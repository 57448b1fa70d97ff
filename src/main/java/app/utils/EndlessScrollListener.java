/*
 * Asks a subclass for the next page when the last visible item of a linear or grid list comes
 * within visibleThreshold items of the end. The loading flag blocks repeat requests until the item
 * count grows past the count last seen. A shrinking count sends the page back to the start.
 */
package app.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 2;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;
    private int startingPage = 0;

    RecyclerView.LayoutManager mLayoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public EndlessScrollListener(GridLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        // For grids the threshold is scaled by the span count. For example, 2 with 3 gives 6.
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisiblePosition = 0;
        int totalItemCount = mLayoutManager.getItemCount();
        if (mLayoutManager instanceof GridLayoutManager) {
            lastVisiblePosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }

        // A smaller count means the list was replaced or cleared. The page restarts, and loading
        // is forced on only when the list is empty.
        if (totalItemCount < previousTotal) {
            this.currentPage = this.startingPage;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // Worked example with threshold 2 and 20 items: last position 18 gives 20, not above 20,
        // so nothing loads. Position 19 gives 21, so page 1 is requested and loading stays on
        // until more than 20 items arrive.
        if (!loading && (lastVisiblePosition + visibleThreshold) > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, view);
            loading = true;
        }
    }

    /**
     * Call when the list is refilled from scratch so that counting starts again at zero items.
     */
    public void resetState() {
        this.currentPage = this.startingPage;
        this.previousTotal = 0;
        this.loading = true;
    }

    public abstract void onLoadMore(int page, RecyclerView view);

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setVisibleThreshold(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }
}
