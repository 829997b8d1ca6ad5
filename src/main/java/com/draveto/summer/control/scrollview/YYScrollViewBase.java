/*
 * Holds the refresh listeners shared by pull-to-refresh containers. Subclasses read them to decide
 * whether pulling is allowed, and call them when a refresh starts.
 */
package com.draveto.summer.control.scrollview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 可下拉(顶部)、上拉(底部)刷新的容器的基础:刷新监听器
 */
public abstract class YYScrollViewBase extends LinearLayout {
    /** 刷新标记:顶部 */
    public static final int TAG_TOP = 1;
    /** 刷新标记:底部 */
    public static final int TAG_BOTTOM = 2;

    /**
     * The tag argument lets one object implement both listeners and tell which edge fired.
     */
    public interface OnRefreshTopListener {
        void onRefresh(int tag);
    }

    public interface OnRefreshBottomListener {
        void onRefresh(int tag);
    }

    protected OnRefreshTopListener mTopListener;
    protected OnRefreshBottomListener mBottomListener;

    public YYScrollViewBase(Context context) {
        super(context);
    }

    public void setOnRefreshTopListener(OnRefreshTopListener listener) {
        mTopListener = listener;
    }

    public void setOnRefreshBottomListener(OnRefreshBottomListener listener) {
        mBottomListener = listener;
    }
}
