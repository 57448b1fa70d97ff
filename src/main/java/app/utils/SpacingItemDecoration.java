/*
 * Adds fixed spacing around each RecyclerView item. With includeEdge set, only the bottom and
 * right offsets are applied; otherwise all four sides are.
 */
package app.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int bottom;
    private int right;
    private int left;
    private int top;
    private int spanCount = 1;
    private boolean includeEdge;

    /**
     * The single value becomes the right offset and the other three are zero. For example, 8 gives
     * only 8 pixels on the right.
     */
    public SpacingItemDecoration(int bottom, boolean includeEdge) {
        this.right = bottom;
        this.bottom = 0;
        this.top = 0;
        this.left = 0;
        this.includeEdge = includeEdge;
    }

    public SpacingItemDecoration(int left, int top, int right, int bottom, boolean includeEdge) {
        this.right = right;
        this.bottom = bottom;
        this.top = top;
        this.left = left;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount; // item column

        // With includeEdge, left and top are not written here and keep whatever value the
        // rectangle came in with.
        if (includeEdge) {
            outRect.bottom = bottom;
            outRect.right = right;
        } else {
            outRect.left = left;
            outRect.bottom = bottom;
            outRect.right = right;
            outRect.top = top;

        }
    }
}
