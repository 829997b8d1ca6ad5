package wa.android.yonyoucrm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * 可下拉刷新、上拉加载更多的列表。在列表顶部下拉时回调 onDownRefresh，在列表底部上拉时
 * （允许上拉且还可以加载时）回调 onUpRefresh；数据回来后调用 onRefreshComplete。
 * 列表顶部是刷新指示头（位置 0），所以数据行的位置比适配器下标大 1。
 */
public class WALoadListView extends ListView {

    public interface OnRefreshListener {
        /** 上拉：加载更多 */
        void onUpRefresh();

        /** 下拉：刷新 */
        void onDownRefresh();
    }

    /** Finger travel, in pixels, that counts as a pull. */
    private static final int PULL_DISTANCE = 80;

    private OnRefreshListener onRefreshListener;
    private boolean canPullUp = true;
    private boolean canLoad = true;
    private boolean refreshing = false;
    private float downY;
    private boolean atTopOnDown;
    private boolean atBottomOnDown;
    private ProgressBar header;

    public WALoadListView(Context context) {
        super(context);
        addHeader(context);
    }

    public WALoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addHeader(context);
    }

    public WALoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addHeader(context);
    }

    private void addHeader(Context context) {
        header = new ProgressBar(context);
        header.setVisibility(GONE);
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /** 是否允许上拉加载 */
    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    /** 是否还有更多数据可加载 */
    public void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    private boolean isAtTop() {
        return getCount() == 0 || (getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop()));
    }

    private boolean isAtBottom() {
        return getCount() == 0 || getLastVisiblePosition() == getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                atTopOnDown = isAtTop();
                atBottomOnDown = isAtBottom();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (!refreshing && onRefreshListener != null) {
                    if (dy > PULL_DISTANCE && atTopOnDown) {
                        refreshing = true;
                        header.setVisibility(VISIBLE);
                        onRefreshListener.onDownRefresh();
                    } else if (-dy > PULL_DISTANCE && atBottomOnDown && canPullUp && canLoad) {
                        refreshing = true;
                        onRefreshListener.onUpRefresh();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
