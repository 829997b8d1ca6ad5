/*
 * A LinearLayoutManager that, when built with a positive row cap and already holding laid-out
 * children, sizes its RecyclerView to a whole number of rows taken from the first item's measured
 * height. The list then grows with its content until it reaches maxItemCount rows and stops there.
 * Only the two-argument constructor sets the cap. The other constructors leave it at 0, which
 * keeps the stock LinearLayoutManager measuring.
 */
package wa.android.libs.commonform.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class AdaptHeightLinearLayoutManager extends LinearLayoutManager {
    /**
     * 0 means no cap, and onMeasure then falls through to the default measurement.
     */
    private int maxItemCount=0;
    public AdaptHeightLinearLayoutManager(Context context, int maxItemCount) {
        super(context);
        this.maxItemCount=maxItemCount;
    }


    public AdaptHeightLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public AdaptHeightLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }



    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // getChildCount counts only attached children, so the first measure pass, before any
        // layout, uses the default path.
        if(getChildCount()>0) {
          if(maxItemCount>0) {
              // Height is the first item's height times the visible item count, capped at maxItemCount
              View firstChildView = recycler.getViewForPosition(0);
              measureChild(firstChildView, widthSpec, heightSpec);
              int measuredItemHeight = firstChildView.getMeasuredHeight();
              int height;
              // Example: with items 48px tall and a cap of 5, seven children give 240 and three
              // children give 144.
              if (getChildCount() > maxItemCount) {
                  height = measuredItemHeight * maxItemCount;
              } else {
                  height = measuredItemHeight * (getChildCount());
              }
              // The width is the spec size as given. The height ignores the heightSpec mode and
              // limit.
              setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), height);
              return;
          }
        }

        super.onMeasure(recycler,state,widthSpec,heightSpec);
    }
}
