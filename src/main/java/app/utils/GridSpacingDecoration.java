package app.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every item a left and top gap, and adds the right and bottom gaps only on the outer edges.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        int itemCount = state.getItemCount();
        // Requires a GridLayoutManager; any other layout manager makes this cast throw.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // Integer division counts only full rows, so with 7 items and 3 columns rowCount is 2 and
        // the partial third row gets no bottom gap.
        int rowCount = itemCount / spanCount;
        outRect.left = spacing;
        // right margin only for items in the last column
        outRect.right = position % spanCount == spanCount - 1 ? spacing : 0;
        // top margin for every item
        outRect.top = spacing;
        // bottom margin only for the items of the last full row
        outRect.bottom = position / spanCount == rowCount - 1 ? spacing : 0;
    }
}
