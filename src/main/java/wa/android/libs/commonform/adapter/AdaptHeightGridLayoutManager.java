/*
 * Measures a grid as one row height times the row count, so the full grid height is asked for at
 * once.
 */
package wa.android.libs.commonform.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid layout manager whose height holds all its rows, each as tall as the first item, so the
 * whole grid shows inside a scrolling or wrapping parent.
 */
public class AdaptHeightGridLayoutManager extends GridLayoutManager {

    public AdaptHeightGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int itemCount = state.getItemCount();
        if (itemCount > 0) {
            // The first item is fetched and measured only to learn the row height, then given back
            // to the recycler; items of other heights are never looked at.
            View first = recycler.getViewForPosition(0);
            measureChild(first, widthSpec, heightSpec);
            // Rows round up: 7 items in 3 spans give (7 + 2) / 3 = 3 rows.
            int rows = (itemCount + getSpanCount() - 1) / getSpanCount();
            int height = first.getMeasuredHeight() * rows + getPaddingTop() + getPaddingBottom();
            recycler.recycleView(first);
            // The width is the spec's size whatever its mode.
            setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), height);
            return;
        }
        // With no items the default measuring applies.
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }
}
