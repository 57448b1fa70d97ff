package app.details

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.utils.EndlessScrollListener

/**
 * Pages further section rows into a HomeFragment row page when the list nears its end.
 */
class RowScrollListener(private val fragment: HomeFragment, layoutManager: RecyclerView.LayoutManager) :
    EndlessScrollListener(layoutManager as LinearLayoutManager) {

    override fun onLoadMore(page: Int, view: RecyclerView) {
        // Every load-more event is passed on with true; unlike the grid listener, nothing here
        // guards against a second request.
        fragment.loadSdkThenRequest(true)
    }
}
