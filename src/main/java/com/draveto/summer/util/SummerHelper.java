/*
 * Converts page sizes to pixels. density is 1 until init runs; after that, 15 at density 1.5
 * rounds from 22.5 to 23.
 */
package com.draveto.summer.util;

import android.app.Activity;

/**
 * 页面尺寸(dp)换算为屏幕像素
 */
public class SummerHelper {
    private static float density = 1f;

    public static void init(Activity activity) {
        density = activity.getResources().getDisplayMetrics().density;
    }

    public static int getSize(int size) {
        return Math.round(size * density);
    }
}
