/*
 * Base for Cordova plugins that need their window. It finds the window by matching the plugin's
 * own web view against the frames each SuperSummerFragment manages.
 */
package com.draveto.summer.cordovaex;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.draveto.summer.core2.SuperSummerActivity;
import com.draveto.summer.core2.SuperSummerFragment;
import com.draveto.summer.core2.SummerInvoker;

import org.apache.cordova.CordovaPlugin;

/**
 * Summer 插件基类:找到插件所在的窗口(显示此 web 容器的 SuperSummerFragment)
 */
public class SummerPlugin extends CordovaPlugin {

    public Activity getActivity() {
        return cordova.getActivity();
    }

    public void runOnUiThread(Runnable runnable) {
        cordova.getActivity().runOnUiThread(runnable);
    }

    /** 此插件的 web 容器所在的窗口 */
    public SuperSummerFragment getFragment() {
        Activity activity = getActivity();
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        // Checks the activity's support fragments in order and returns the first
        // SuperSummerFragment whose frame manager holds a frame showing this web view. Null
        // entries fail the instanceof test and are skipped.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof SuperSummerFragment) {
                SuperSummerFragment fragment = (SuperSummerFragment) f;
                if (fragment.getFrameManager() != null && fragment.getFrameManager().contains(webView)) {
                    return fragment;
                }
            }
        }
        // Null when the activity is not a FragmentActivity or no window shows this web view, so
        // callers must check.
        return null;
    }

    /** id 为 windowId 的窗口;id 为空时为此插件所在的窗口 */
    public SuperSummerFragment getFragment(String windowId) {
        if (TextUtils.isEmpty(windowId)) {
            return getFragment();
        }
        Activity activity = getActivity();
        if (activity instanceof SuperSummerActivity) {
            // Lookup by id needs a SuperSummerActivity; any other activity gives null.
            return ((SuperSummerActivity) activity).getFragmentByWindowID(windowId);
        }
        return null;
    }

    public SummerInvoker getSummerInvoker() {
        return getFragment();
    }
}
