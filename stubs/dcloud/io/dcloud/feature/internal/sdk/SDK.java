/*
 * Plain stand-in for DCloud's HTML5+ runtime (io.dcloud), a host program that is not rebuilt: it
 * makes page hosts around an Android WebView and lets their pages call native features. A page
 * calls window._H5Bridge.exec(feature, action, argsJson); the feature class is looked up in the
 * asset data/dcloud_properties.xml (<feature name=".." value="class"/>) and its public method
 * action(IWebview, JSONArray) runs on the main thread. Answers go back through JSUtil.
 */
package io.dcloud.feature.internal.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

public class SDK {

    public enum IntegratedMode {
        WEBVIEW, RUNTIME
    }

    public static final String BRIDGE_NAME = "_H5Bridge";
    private static final String FEATURES_FILE = "data/dcloud_properties.xml";

    private static ICore core;
    private static Map<String, String> features;

    public static void initSDK(ICore pCore) {
        core = pCore;
    }

    /** Reads the feature table now rather than at a page's first call. */
    public static void requestAllFeature() {
        if (core != null && core.obtainActivity() != null) {
            loadFeatures(core.obtainActivity());
        }
    }

    private static synchronized Map<String, String> loadFeatures(Context context) {
        if (features == null) {
            Map<String, String> map = new HashMap<>();
            try {
                InputStream in = context.getAssets().open(FEATURES_FILE);
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e == XmlPullParser.START_TAG && "feature".equals(parser.getName())) {
                        map.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                    }
                }
                in.close();
                features = map;
            } catch (Exception e) {
                Log.e("SDK", "feature table not read: " + e);
                return map;
            }
        }
        return features;
    }

    public static IWebview createWebview(Activity activity, String url, String appid, IWebviewStateListener listener) {
        PageHost host = new PageHost(activity, listener);
        listener.onCallBack(-1, host);
        host.webView.loadUrl(url);
        return host;
    }

    public static void attach(ViewGroup parent, IWebview webview) {
        View view = webview.obtainFrameView().obtainMainView();
        if (view.getParent() == null) {
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** One page host: the WebView, its bridge and the features made for it. */
    static class PageHost implements IWebview, IWebview.IFrameView {
        final Activity activity;
        final WebView webView;
        final Map<String, Object> featureObjects = new HashMap<>();
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
        PageHost(Activity activity, final IWebviewStateListener listener) {
            this.activity = activity;
            this.webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    listener.onCallBack(1, PageHost.this);
                }
            });
        }

        /** Runs feature.action(this, args) on the main thread; unknown names are logged. */
        void exec(String feature, String action, String args) {
            try {
                Object target = featureObjects.get(feature);
                if (target == null) {
                    String className = loadFeatures(activity).get(feature);
                    if (className == null) {
                        Log.e("SDK", "no feature " + feature);
                        return;
                    }
                    target = Class.forName(className).newInstance();
                    featureObjects.put(feature, target);
                }
                Method method = target.getClass().getMethod(action, IWebview.class, JSONArray.class);
                method.invoke(target, this, new JSONArray(args == null ? "[]" : args));
            } catch (Exception e) {
                Log.e("SDK", feature + "." + action + " failed: " + e);
            }
        }

        class Bridge {
            @JavascriptInterface
            public void exec(final String feature, final String action, final String args) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PageHost.this.exec(feature, action, args);
                    }
                });
            }
        }

        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public IFrameView obtainFrameView() {
            return this;
        }

        @Override
        public View obtainMainView() {
            return webView;
        }

        @Override
        public WebView obtainWebview() {
            return webView;
        }

        @Override
        public void onRootViewGlobalLayout(View rootView) {
            // The WebView fills the root view through its layout params.
        }
    }
}
