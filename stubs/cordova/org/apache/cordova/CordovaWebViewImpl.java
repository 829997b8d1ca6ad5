// Stand-in for Apache Cordova (org.apache.cordova): a CordovaWebView over android.webkit.WebView with
// the JS bridge, page events passed to the plug-ins and the host, and results sent to the page.
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Collection;

public class CordovaWebViewImpl implements CordovaWebView {
    public static final String BRIDGE_NAME = "_cordovaNative";

    private final WebView engine;
    private final CordovaPreferences preferences;
    private final PluginManager pluginManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public CordovaWebViewImpl(Context context, CordovaInterface cordova, CordovaPreferences preferences,
                              Collection<PluginEntry> pluginEntries) {
        this.preferences = preferences;
        this.engine = new WebView(context);
        this.pluginManager = new PluginManager(this, cordova, pluginEntries);
        engine.getSettings().setJavaScriptEnabled(true);
        engine.getSettings().setDomStorageEnabled(true);
        engine.addJavascriptInterface(new CordovaBridge(pluginManager), BRIDGE_NAME);
        engine.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pluginManager.postMessage("onPageStarted", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pluginManager.postMessage("onPageFinished", url);
            }
        });
    }

    /** Makes a web view with the plug-ins and preferences of res/xml/config.xml. */
    public static CordovaWebViewImpl create(Context context, CordovaInterface cordova) {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(context);
        return new CordovaWebViewImpl(context, cordova, parser.getPreferences(), parser.getPluginEntries());
    }

    private void onUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    @Override
    public void loadUrl(final String url) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                engine.loadUrl(url);
            }
        });
    }

    @Override
    public View getView() {
        return engine;
    }

    @Override
    public String getUrl() {
        return engine.getUrl();
    }

    @Override
    public CordovaPreferences getPreferences() {
        return preferences;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public void sendPluginResult(PluginResult result, String callbackId) {
        boolean success = result.getStatus() == PluginResult.Status.OK
                || result.getStatus() == PluginResult.Status.NO_RESULT;
        // Each result reaches the page through a javascript: URL here; Cordova queues results in
        // its native-to-JS message queue, which the page's bridge drains.
        loadUrl("javascript:cordova.callbackFromNative('" + callbackId + "'," + success + ","
                + result.getStatusOrdinal() + ",[" + result.getMessage() + "]," + result.getKeepCallback() + ");");
    }

    @Override
    public void handlePause(boolean keepRunning) {
        // Only the plug-ins hear of the pause here; Cordova also fires the page's "pause" event
        // and pauses the engine's timers when keepRunning is false.
        pluginManager.onPause(keepRunning);
    }

    @Override
    public void handleResume(boolean keepRunning) {
        pluginManager.onResume(keepRunning);
    }

    @Override
    public void handleStart() {
        pluginManager.onStart();
    }

    @Override
    public void handleStop() {
        pluginManager.onStop();
    }

    @Override
    public void handleDestroy() {
        pluginManager.onDestroy();
        engine.destroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        pluginManager.onNewIntent(intent);
    }
}
