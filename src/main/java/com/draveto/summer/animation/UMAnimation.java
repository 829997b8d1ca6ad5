/*
 * Picks the transition for an activity switch through overridePendingTransition, so it takes
 * effect only when called right after startActivity or finish.
 */
package com.draveto.summer.animation;

import android.app.Activity;

/**
 * 窗口切换动画:type 为 none 时无动画,fade 为淡入,其它按 subType 的方向滑入
 */
public class UMAnimation {
    public static void setAnimation(Activity activity, String type, String subType) {
        if ("none".equals(type)) {
            activity.overridePendingTransition(0, 0);
        } else if ("fade".equals(type)) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if ("from_left".equals(subType)) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
