// Stand-in for Apache Cordova (org.apache.cordova): finds the plug-in of a service named in
// res/xml/config.xml, makes it once, and runs a JS call through its execute.
package org.apache.cordova;

import android.content.Intent;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class PluginManager {
    private final LinkedHashMap<String, CordovaPlugin> plugins = new LinkedHashMap<String, CordovaPlugin>();
    private final LinkedHashMap<String, PluginEntry> entries = new LinkedHashMap<String, PluginEntry>();
    private final CordovaInterface cordova;
    private final CordovaWebView webView;

    public PluginManager(CordovaWebView webView, CordovaInterface cordova, Collection<PluginEntry> pluginEntries) {
        this.webView = webView;
        this.cordova = cordova;
        for (PluginEntry entry : pluginEntries) {
            entries.put(entry.service, entry);
        }
    }

    /**
     * Plug-ins are made only on first use here; Cordova also makes, at start-up, each feature
     * whose onload param is true.
     */
    public synchronized CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null) {
            PluginEntry entry = entries.get(service);
            if (entry == null) {
                return null;
            }
            try {
                plugin = (CordovaPlugin) Class.forName(entry.pluginClass).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            plugin.privateInitialize(service, cordova, webView, webView.getPreferences());
            plugins.put(service, plugin);
        }
        return plugin;
    }

    public void exec(String service, String action, String callbackId, String rawArgs) {
        CordovaPlugin plugin = getPlugin(service);
        CallbackContext callbackContext = new CallbackContext(callbackId, webView);
        if (plugin == null) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
            return;
        }
        try {
            if (!plugin.execute(action, rawArgs, callbackContext)) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (JSONException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION, e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(e.getMessage());
        }
    }

    private List<CordovaPlugin> made() {
        synchronized (this) {
            return new ArrayList<CordovaPlugin>(plugins.values());
        }
    }

    public void onPause(boolean multitasking) {
        for (CordovaPlugin plugin : made()) {
            plugin.onPause(multitasking);
        }
    }

    public void onResume(boolean multitasking) {
        for (CordovaPlugin plugin : made()) {
            plugin.onResume(multitasking);
        }
    }

    public void onStart() {
        for (CordovaPlugin plugin : made()) {
            plugin.onStart();
        }
    }

    public void onStop() {
        for (CordovaPlugin plugin : made()) {
            plugin.onStop();
        }
    }

    public void onDestroy() {
        for (CordovaPlugin plugin : made()) {
            plugin.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (CordovaPlugin plugin : made()) {
            plugin.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        for (CordovaPlugin plugin : made()) {
            plugin.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /** Tells the plug-ins and the host of an event such as "onPageFinished". */
    public Object postMessage(String id, Object data) {
        for (CordovaPlugin plugin : made()) {
            Object obj = plugin.onMessage(id, data);
            if (obj != null) {
                return obj;
            }
        }
        return cordova instanceof CordovaInterfaceImpl ? ((CordovaInterfaceImpl) cordova).onMessage(id, data) : null;
    }
}
