/*
 * Replacement for EasyRefreshLayout (com.ajguan.library, not served): a small working pull-to-refresh and
 * load-more layout. It holds one content view (added first by the caller), a refresh header above it and a
 * load-more footer below it. Pulling the content down from its top past the header's height and letting go
 * starts a refresh (EasyEvent.onRefreshing, header told refreshing) until refreshComplete(); scrolling a
 * RecyclerView content to its last item starts a load (onLoadMore, footer told loading) until loadMoreComplete().
 */
package com.ajguan.library;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class EasyRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefreshing();
    }

    public interface LoadMoreEvent {
        void onLoadMore();
    }

    public interface EasyEvent extends OnRefreshListener, LoadMoreEvent {
    }

    private final List<EasyEvent> events = new ArrayList<EasyEvent>();
    private View headerView, footerView, contentView;
    private boolean enableRefresh = true, enableLoadMore = true, refreshing, loading;
    private State state = State.RESET;
    private final int touchSlop;
    private float downY, lastOffset, offset;
    private boolean dragging;

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != headerView && child != footerView && contentView == null) {
            contentView = child;
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView rv, int dx, int dy) {
                        if (dy > 0 && atLastItem(rv)) {
                            startLoadMore();
                        }
                    }
                });
            }
        }
    }

    private static boolean atLastItem(RecyclerView rv) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager) || rv.getAdapter() == null) {
            return false;
        }
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        return last >= 0 && last == rv.getAdapter().getItemCount() - 1;
    }

    public void setRefreshHeadView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header);
    }

    public void setLoadMoreView(View footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        addView(footer);
        footer.setVisibility(GONE);
    }

    public void addEasyEvent(EasyEvent event) {
        events.add(event);
    }

    public void setEnablePullToRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public boolean isEnablePullToRefresh() {
        return enableRefresh;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Starts a refresh as a pull would. */
    public void autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return;
        }
        refreshing = true;
        state = State.REFRESHING;
        // The header jumps straight to its refresh position here, whereas the library's
        // autoRefresh scrolls it down with an animation before the refresh begins.
        offset = refreshDistance();
        requestLayout();
        if (headerView instanceof IRefreshHeader) {
            ((IRefreshHeader) headerView).refreshing();
        }
        for (EasyEvent e : new ArrayList<EasyEvent>(events)) {
            e.onRefreshing();
        }
    }

    /**
     * Here the header is told complete and then reset in the same call and snaps back at once,
     * whereas the library scrolls the header back with an animation.
     */
    public void refreshComplete() {
        refreshing = false;
        state = State.COMPLETE;
        if (headerView instanceof IRefreshHeader) {
            ((IRefreshHeader) headerView).complete();
        }
        offset = 0;
        state = State.RESET;
        if (headerView instanceof IRefreshHeader) {
            ((IRefreshHeader) headerView).reset();
        }
        requestLayout();
    }

    void startLoadMore() {
        if (!enableLoadMore || loading || refreshing) {
            return;
        }
        loading = true;
        if (footerView != null) {
            footerView.setVisibility(VISIBLE);
        }
        if (footerView instanceof ILoadMoreView) {
            ((ILoadMoreView) footerView).loading();
        }
        for (EasyEvent e : new ArrayList<EasyEvent>(events)) {
            e.onLoadMore();
        }
    }

    public void loadMoreComplete() {
        loading = false;
        if (footerView instanceof ILoadMoreView) {
            ((ILoadMoreView) footerView).loadComplete();
        }
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    public void loadMoreFail() {
        loading = false;
        if (footerView instanceof ILoadMoreView) {
            ((ILoadMoreView) footerView).loadFail();
        }
    }

    public void loadNothing() {
        loading = false;
        if (footerView instanceof ILoadMoreView) {
            ((ILoadMoreView) footerView).loadNothing();
        }
    }

    private float refreshDistance() {
        return headerView == null || headerView.getMeasuredHeight() == 0 ? 150 : headerView.getMeasuredHeight();
    }

    private boolean contentAtTop() {
        return contentView == null || !contentView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && contentAtTop()) {
                    dragging = true;
                    state = State.PULL;
                    if (headerView instanceof IRefreshHeader) {
                        ((IRefreshHeader) headerView).pull();
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastOffset = offset;
                offset = Math.max(0, (ev.getY() - downY) / 2);
                if (headerView instanceof IRefreshHeader) {
                    ((IRefreshHeader) headerView).onPositionChange(offset, lastOffset, refreshDistance(), true, state);
                }
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= refreshDistance()) {
                    autoRefresh();
                } else {
                    offset = 0;
                    state = State.RESET;
                    if (headerView instanceof IRefreshHeader) {
                        ((IRefreshHeader) headerView).reset();
                    }
                    requestLayout();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c == contentView) {
                c.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            } else {
                c.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop() + (int) offset;
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        if (headerView != null) {
            headerView.layout(left, top - headerView.getMeasuredHeight(), left + width, top);
        }
        int footerH = footerView != null && footerView.getVisibility() != GONE ? footerView.getMeasuredHeight() : 0;
        if (contentView != null) {
            contentView.layout(left, top, left + width, top + height - footerH);
        }
        if (footerView != null && footerH > 0) {
            footerView.layout(left, top + height - footerH, left + width, top + height);
        }
    }
}
