/*
 * Lays out a header bar, the content and a footer bar vertically, with the content taking all
 * space the visible bars leave. Touch handling is a small state machine. onInterceptTouchEvent
 * records the down point and takes over the gesture once dragOf sees a pull past the touch slop at
 * the matching scroll edge. onTouchEvent then updates the bar text while the finger moves. On a
 * release past the threshold, it sets mRefreshing and calls the listener. While mRefreshing is
 * true, all touches pass to the content until the caller runs onRefreshComplete.
 */
package com.draveto.summer.control.scrollview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * 下拉刷新、上拉加载容器:内容(web 容器)在页头与页脚之间。
 * 页面到顶时下拉、到底时上拉超过阈值后松开,显示加载文字并通知监听器,直到 onRefreshComplete。
 * 页头、页脚信息:bgColor、textColor、textDown(拉动时)、textUp(可松开时)、textLoading(加载中)。
 */
public class YYScrollViewMain extends YYScrollViewBase {
    private final View mContent;
    private final TextView mHeader;
    private final TextView mFooter;
    private JSONObject mHeaderData = new JSONObject();
    private JSONObject mFootData = new JSONObject();
    private boolean mShowHeader;
    private boolean mShowFoot;
    private boolean mRefreshing;
    private final int mTouchSlop;
    private final int mThreshold;
    private float mDownY;
    private int mDragging; // 0 无, TAG_TOP 下拉, TAG_BOTTOM 上拉

    public YYScrollViewMain(Context context, View content) {
        super(context);
        setOrientation(VERTICAL);
        mContent = content;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The release threshold is 60 dp in pixels, for example 180 at density 3. Distance is
        // measured from the down point, so it includes the slop.
        mThreshold = Math.round(60 * context.getResources().getDisplayMetrics().density);
        mHeader = makeBar(context);
        mFooter = makeBar(context);
        addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView makeBar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        bar.setVisibility(GONE);
        return bar;
    }

    public void setHeaderData(JSONObject data) {
        // A null argument becomes an empty object, so later optString lookups never meet null and
        // fall back to the built-in texts.
        mHeaderData = data == null ? new JSONObject() : data;
        style(mHeader, mHeaderData);
    }

    public void setFootData(JSONObject data) {
        mFootData = data == null ? new JSONObject() : data;
        style(mFooter, mFootData);
    }

    private static void style(TextView bar, JSONObject data) {
        String bg = data.optString("bgColor");
        String color = data.optString("textColor");
        if (!TextUtils.isEmpty(bg)) {
            // Color.parseColor throws IllegalArgumentException for an unreadable color. Missing
            // keys leave the bar's current look.
            bar.setBackgroundColor(Color.parseColor(bg));
        }
        if (!TextUtils.isEmpty(color)) {
            bar.setTextColor(Color.parseColor(color));
        }
    }

    public void setShowHeaderView(boolean show) {
        mShowHeader = show;
    }

    public void setShowFootView(boolean show) {
        mShowFoot = show;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** 加载完成:收起页头、页脚 */
    public void onRefreshComplete() {
        mRefreshing = false;
        mDragging = 0;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    private View scrollTarget() {
        View v = mContent;
        // Walks down single-child groups, from the wrapping FrameLayout to the web view, because
        // canScrollVertically must be asked of the view that really scrolls. It stops at the first
        // view with zero or several children.
        while (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() == 1) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        return v;
    }

    private boolean refreshEnabled() {
        return (mShowHeader && mTopListener != null) || (mShowFoot && mBottomListener != null);
    }

    /** 拉动方向:到顶时下拉为 TAG_TOP,到底时上拉为 TAG_BOTTOM */
    private int dragOf(float dy) {
        View target = scrollTarget();
        // dy is current y minus down y, so a positive value means the finger moved down. With a
        // slop of 8, dy 20 at the top of the page gives TAG_TOP, and dy -20 at the bottom gives
        // TAG_BOTTOM. Inside the page, within the slop, or with that edge's bar or listener unset,
        // the result is 0.
        if (dy > mTouchSlop && mShowHeader && mTopListener != null && !target.canScrollVertically(-1)) {
            return TAG_TOP;
        }
        if (-dy > mTouchSlop && mShowFoot && mBottomListener != null && !target.canScrollVertically(1)) {
            return TAG_BOTTOM;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh runs, or when neither edge is enabled, the content receives every event
        // untouched.
        if (mRefreshing || !refreshEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                mDragging = dragOf(ev.getY() - mDownY);
                // Returning true takes the rest of the gesture from the content, which then gets a
                // cancel event.
                return mDragging != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing || !refreshEnabled()) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = 0;
            // Taking DOWN keeps this view as the target of later events when no child consumed it.
            return true;
        }
        if (mDragging == 0) {
            mDragging = dragOf(ev.getY() - mDownY);
            if (mDragging == 0) {
                return true;
            }
        }
        float distance = Math.abs(ev.getY() - mDownY);
        boolean top = mDragging == TAG_TOP;
        TextView bar = top ? mHeader : mFooter;
        JSONObject data = top ? mHeaderData : mFootData;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                bar.setVisibility(VISIBLE);
                // The text switches from the pulling text to textUp once the pull reaches the
                // threshold. JSON values override the built-in Chinese defaults.
                bar.setText(distance >= mThreshold ? data.optString("textUp", "松开开始刷新")
                        : data.optString("textDown", top ? "下拉可以刷新" : "上拉加载更多"));
                return true;
            case MotionEvent.ACTION_UP:
                if (distance >= mThreshold) {
                    // Set before calling the listener, so refresh gestures are ignored until
                    // onRefreshComplete. The listener is non-null here because dragOf required it.
                    mRefreshing = true;
                    bar.setVisibility(VISIBLE);
                    bar.setText(data.optString("textLoading", "正在加载..."));
                    if (top) {
                        mTopListener.onRefresh(TAG_TOP);
                    } else {
                        mBottomListener.onRefresh(TAG_BOTTOM);
                    }
                } else {
                    // A release short of the threshold only hides the bar and starts no refresh.
                    bar.setVisibility(GONE);
                }
                mDragging = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                bar.setVisibility(GONE);
                mDragging = 0;
                return true;
            default:
                return true;
        }
    }
}
