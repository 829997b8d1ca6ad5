/*
 * RecyclerView decoration that splits the column spacing between neighbouring items so that every
 * gap has the same width.
 */
package wa.android.yonyoucrm.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：列间距 spacing，行间距 topSpacing；includeEdge 时左右两边也留 spacing。
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final int topSpacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, int topSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.topSpacing = topSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and spacing 30, the columns get left/right 30/10, 20/20 and 10/30.
            // Each inner gap is then 10 + 20 = 30, and the outer edges are 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            // The same example without edges gives 0/20, 10/10 and 20/0: inner gaps of 30 and no
            // outer margin.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
        // The first row gets topSpacing only when includeEdge is set.
        if (position >= spanCount || includeEdge) {
            outRect.top = topSpacing;
        }
    }
}
