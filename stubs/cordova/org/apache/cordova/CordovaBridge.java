// Stand-in for Apache Cordova (org.apache.cordova): the object the page calls (window._cordovaNative.exec)
// to run a plug-in action; results come back through cordova.callbackFromNative.
package org.apache.cordova;

import android.webkit.JavascriptInterface;

public class CordovaBridge {
    private final PluginManager pluginManager;

    public CordovaBridge(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    @JavascriptInterface
    public void exec(String service, String action, String callbackId, String arguments) {
        pluginManager.exec(service, action, callbackId, arguments == null ? "[]" : arguments);
    }
}
