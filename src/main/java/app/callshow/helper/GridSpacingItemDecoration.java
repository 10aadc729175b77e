/*
 * Gives every cell of a grid RecyclerView the same horizontal gap by splitting spacing across the
 * item's left and right offsets according to its column. The column is the adapter position modulo
 * spanCount. With includeEdge the outer border of the grid also gets spacing; otherwise only the
 * gaps between cells do.
 */
package app.callshow.helper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); //item position
        int column = position % spanCount; //item column

        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left offsets 30, 20, 10 and
            // right offsets 10, 20, 30. Every inner gap is 10+20 = 30, and both borders are 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) { //top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; //item bottom
        } else {
            // Same example without edges: left offsets 0, 10, 20 and right offsets 20, 10, 0. The
            // inner gaps are still 30 and the borders are 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Only rows after the first get a top gap.
            if (position >= spanCount) {
                outRect.top = spacing; //item top
            }
        }
    }
}
