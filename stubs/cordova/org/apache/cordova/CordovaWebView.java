// Stand-in for Apache Cordova (org.apache.cordova): the web container of a window or frame.
package org.apache.cordova;

import android.content.Intent;
import android.view.View;

public interface CordovaWebView {
    void loadUrl(String url);

    View getView();

    String getUrl();

    CordovaPreferences getPreferences();

    PluginManager getPluginManager();

    void sendPluginResult(PluginResult result, String callbackId);

    void handlePause(boolean keepRunning);

    void handleResume(boolean keepRunning);

    void handleStart();

    void handleStop();

    void handleDestroy();

    void onNewIntent(Intent intent);
}
