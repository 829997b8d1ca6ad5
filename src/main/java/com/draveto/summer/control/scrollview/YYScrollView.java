/*
 * A YYFrameView that a window can place and color.
 */
package com.draveto.summer.control.scrollview;

import android.app.Activity;
import android.widget.FrameLayout;

import com.draveto.summer.control.YYFrameView;
import com.draveto.summer.core2.SuperSummerFragment;

/**
 * frame:窗口中按位置摆放的 web 容器
 */
public class YYScrollView extends YYFrameView {

    protected YYScrollView(Activity activity, SuperSummerFragment fragment, String id) {
        super(activity, fragment, id);
    }

    public static YYScrollView newInstance(Activity activity, SuperSummerFragment fragment, String id) {
        return new YYScrollView(activity, fragment, id);
    }

    /**
     * 位置:左、上、右、下边距(像素),宽高为像素值或 "auto"(占满)
     */
    public void setRect(int left, int top, int right, int bottom, String width, String height) {
        // Unlike the group runner, values here get no density scaling, so width 300 stays 300
        // pixels.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size(width), size(height));
        lp.setMargins(left, top, right, bottom);
        setLayoutParams(lp);
    }

    private static int size(String value) {
        if (value == null || value.length() == 0 || "auto".equals(value)) {
            return FrameLayout.LayoutParams.MATCH_PARENT;
        }
        // Text other than empty, auto or an integer makes parseInt throw NumberFormatException.
        return Integer.parseInt(value);
    }

    /** 整个 frame(容器与网页)的背景色 */
    public void setBackgroundAll(int color) {
        // Each wrapping layer is colored too, so no layer of another color shows around or behind
        // the page.
        setBackgroundColor(color);
        mScrollView.setBackgroundColor(color);
        mContainer.setBackgroundColor(color);
        mWebContainer.getView().setBackgroundColor(color);
    }
}
