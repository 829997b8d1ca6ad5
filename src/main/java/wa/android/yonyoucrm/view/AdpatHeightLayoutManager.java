/*
 * Vertical LinearLayoutManager that never scrolls itself and relies on RecyclerView auto-measure
 * to reach the full content height.
 */
package wa.android.yonyoucrm.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 高度随内容的线性布局管理器，用于放在滚动页面里的列表：按全部行的高度测量，列表本身不滚动。
 */
public class AdpatHeightLayoutManager extends LinearLayoutManager {

    /**
     * With autoMeasure on, a RecyclerView whose height is wrap_content sizes itself to all its
     * rows.
     */
    public AdpatHeightLayoutManager(Context context, boolean autoMeasure) {
        super(context);
        setAutoMeasureEnabled(autoMeasure);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false leaves vertical drags to the enclosing scroll container.
        return false;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
