/*
 * Stacks several frames in one FrameLayout and shows one at a time. It reports the visible frame's
 * web container as its own.
 */
package com.draveto.summer.control.scrollgroupview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.draveto.summer.core.FrameView;

import org.apache.cordova.CordovaWebView;

/**
 * frame 组:多个 frame 叠放,同一时刻显示其中一个
 */
public class YYScrollViewGroup extends FrameLayout implements FrameView {

    public YYScrollViewGroup(Context context) {
        super(context);
    }

    /** 显示第 index 个 frame,其余隐藏 */
    public void showFrame(int index) {
        // Indices outside the child range hide every child.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /** 当前显示的 frame 的 web 容器 */
    @Override
    public CordovaWebView getWebContainer() {
        // Returns the container of the first visible child that is a FrameView. It returns null
        // when none is visible, so callers must allow for null.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child instanceof FrameView) {
                return ((FrameView) child).getWebContainer();
            }
        }
        return null;
    }
}
