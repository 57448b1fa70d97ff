package app.details

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.utils.EndlessScrollListener

/**
 * Pages further cards into a HomeFragment grid page while the server reports more data.
 */
class GridScrollListener(private val fragment: HomeFragment, layoutManager: RecyclerView.LayoutManager) :
    EndlessScrollListener(layoutManager as GridLayoutManager) {

    override fun onLoadMore(page: Int, view: RecyclerView) {
        // hasMoreData is cleared before the request so that further scroll events cannot start a
        // second load; the response sets it again.
        if (fragment.hasMoreData) {
            fragment.hasMoreData = false
            fragment.requestPageSections(true)
        } else {
            // Also reached while a request is in flight, since hasMoreData stays false until the
            // response. The listener is then marked loading.
            setLoading(true)
        }
    }
}
