/*
 * Builds the root view of a window: a Cordova web container wrapped in a plain FrameLayout, which
 * sits inside the pull-to-refresh container YYScrollViewMain. loadUrl turns relative paths into
 * addresses under the web app directory before loading. Every message Cordova posts is sent on as
 * an event, named by its message id, to the listeners stored by addEventListener. Listeners must
 * therefore be added before the page raises the events they want. The host forwards lifecycle
 * calls and activity results to the on* methods, which pass them to the web container and its
 * plugins.
 */
package com.draveto.summer.control;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draveto.summer.control.scrollview.YYScrollViewMain;
import com.draveto.summer.core.FrameView;
import com.draveto.summer.core.UIContainerListener;
import com.draveto.summer.core2.SuperSummerActivity;
import com.draveto.summer.core2.SuperSummerFragment;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 窗口的根视图:下拉刷新容器(YYScrollViewMain)中的 Cordova web 容器。
 * 页面事件(onPageStarted、onPageFinished)交给 addEventListener 注册的监听器。
 */
public class YYFrameView extends FrameLayout implements FrameView {
    private static final String DEFAULT_ROOT = "file:///android_asset/www/";

    protected final Activity mActivity;
    protected final SuperSummerFragment mFragment;
    protected final String mId;
    protected final CordovaWebViewImpl mWebContainer;
    protected final FrameLayout mContainer;
    protected final YYScrollViewMain mScrollView;
    /**
     * Maps an event name to its listeners in the order they were added. Every access locks on the
     * map itself.
     */
    private final HashMap<String, List<UIContainerListener>> mListeners = new HashMap<String, List<UIContainerListener>>();

    protected YYFrameView(Activity activity, SuperSummerFragment fragment, String id) {
        super(activity);
        mActivity = activity;
        mFragment = fragment;
        mId = id;
        // Overriding onMessage routes every Cordova message into fireEvent under its message id,
        // and returns null as its own result.
        mWebContainer = CordovaWebViewImpl.create(activity, new CordovaInterfaceImpl(activity) {
            @Override
            public Object onMessage(String msgId, Object data) {
                fireEvent(msgId, data);
                return null;
            }
        });
        mContainer = new FrameLayout(activity);
        mContainer.addView(mWebContainer.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mScrollView = new YYScrollViewMain(activity, mContainer);
        addView(mScrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static YYFrameView newInstance(Activity activity, SuperSummerFragment fragment, String id) {
        return new YYFrameView(activity, fragment, id);
    }

    public String getFrameId() {
        return mId;
    }

    /**
     * 加载页面。相对地址按 web 应用目录(AndroidFilePath)解析,没有时按 assets 中的 www;空地址加载空白页
     */
    public void loadUrl(String url) {
        mWebContainer.loadUrl(resolve(url));
    }

    private String resolve(String url) {
        if (TextUtils.isEmpty(url)) {
            return "about:blank";
        }
        if (url.contains(":")) {
            return url;
        }
        // The base is the activity's AndroidFilePath when the activity is a SuperSummerActivity
        // and that path is not empty. Otherwise it is the bundled www folder in assets.
        String base = null;
        if (mActivity instanceof SuperSummerActivity) {
            base = ((SuperSummerActivity) mActivity).getAndroidFilePath();
        }
        if (TextUtils.isEmpty(base)) {
            base = DEFAULT_ROOT;
        }
        // The trailing slash matters: resolving a.html against .../www would replace the last
        // segment and give .../a.html instead of .../www/a.html.
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        try {
            String resolved = URI.create(base).resolve(url.startsWith("/") ? url.substring(1) : url).toString();
            return resolved.startsWith("file:/") && !resolved.startsWith("file://") ? "file://" + resolved.substring(5) : resolved;
        } catch (IllegalArgumentException e) {
            // Text that URI.create rejects, such as a path with spaces, is joined to the base as
            // plain text without encoding.
            return base + url;
        }
    }

    public void addEventListener(String event, UIContainerListener listener) {
        synchronized (mListeners) {
            List<UIContainerListener> list = mListeners.get(event);
            if (list == null) {
                list = new ArrayList<UIContainerListener>();
                mListeners.put(event, list);
            }
            list.add(listener);
        }
    }

    /**
     * Copies the list while holding the lock and calls the listeners after releasing it, so a
     * listener can add listeners without disturbing the loop. Events with no list are ignored.
     */
    protected void fireEvent(String event, Object data) {
        List<UIContainerListener> list;
        synchronized (mListeners) {
            List<UIContainerListener> l = mListeners.get(event);
            if (l == null) {
                return;
            }
            list = new ArrayList<UIContainerListener>(l);
        }
        for (UIContainerListener listener : list) {
            listener.doEvent(data);
        }
    }

    @Override
    public android.view.View getView() {
        return this;
    }

    @Override
    public CordovaWebView getWebContainer() {
        return mWebContainer;
    }

    public void onPause() {
        mWebContainer.handlePause(true);
    }

    public void onResume() {
        mWebContainer.handleResume(true);
    }

    public void onStart() {
        mWebContainer.handleStart();
    }

    public void onStop() {
        mWebContainer.handleStop();
    }

    public void onDestroy() {
        mWebContainer.handleDestroy();
    }

    /** 活动已由 SuperSummerActivity 启动,这里不再启动 */
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
    }

    /**
     * Hands the result to Cordova's plugin manager, which delivers it to its plugins.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        mWebContainer.getPluginManager().onActivityResult(requestCode, resultCode, intent);
    }

    public void onPrepareOptionsMenu(Menu menu) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
