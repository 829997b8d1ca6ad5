/*
 * Plain stand-in for DCloud's HTML5+ runtime (io.dcloud): answers a page's call by running the
 * page's callback function window.__h5bridgeCallback(callbackId, status, payload, keepCallback).
 */
package io.dcloud.common.util;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

import io.dcloud.common.DHInterface.IWebview;

public class JSUtil {

    public static final int OK = 1;
    public static final int ERROR = 9;

    public static void execCallback(IWebview pWebview, String callbackId, String message, int status, boolean keepCallback) {
        run(pWebview, callbackId, JSONObject.quote(message == null ? "" : message), status, keepCallback);
    }

    public static void execCallback(IWebview pWebview, String callbackId, JSONObject message, int status, boolean keepCallback) {
        run(pWebview, callbackId, String.valueOf(message), status, keepCallback);
    }

    private static void run(IWebview pWebview, String callbackId, String payload, int status, boolean keepCallback) {
        final WebView webView = pWebview.obtainWebview();
        final String script = "javascript:window.__h5bridgeCallback&&window.__h5bridgeCallback("
                + JSONObject.quote(callbackId) + "," + status + "," + payload + "," + keepCallback + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl(script);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(script);
                }
            });
        }
    }
}
