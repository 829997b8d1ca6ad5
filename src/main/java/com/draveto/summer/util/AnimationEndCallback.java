/*
 * Answers the Cordova callback with success when an animation ends. Animator also calls
 * onAnimationEnd after a cancel, so a cancelled animation reports success too.
 */
package com.draveto.summer.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import org.apache.cordova.CallbackContext;

/**
 * 动画结束后回调页面
 */
public class AnimationEndCallback extends AnimatorListenerAdapter {
    private final CallbackContext callback;

    public AnimationEndCallback(CallbackContext callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.success();
    }
}
