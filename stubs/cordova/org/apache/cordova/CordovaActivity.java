// Stand-in for Apache Cordova (org.apache.cordova): an activity that shows one web view and opens
// the start page of res/xml/config.xml (<content src>).
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CordovaActivity extends Activity {
    protected CordovaWebView appView;
    protected String launchUrl;
    protected CordovaPreferences preferences;
    protected CordovaInterfaceImpl cordovaInterface;
    private ConfigXmlParser parser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        parser = new ConfigXmlParser();
        parser.parse(this);
        preferences = parser.getPreferences();
        launchUrl = parser.getLaunchUrl();
        cordovaInterface = new CordovaInterfaceImpl(this);
        super.onCreate(savedInstanceState);
    }

    protected void init() {
        appView = new CordovaWebViewImpl(this, cordovaInterface, preferences, parser.getPluginEntries());
        setContentView(appView.getView());
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        appView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (appView != null) {
            // Always true here; Cordova passes its KeepRunning preference instead.
            appView.handlePause(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appView != null) {
            appView.handleResume(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (appView != null) {
            appView.handleStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (appView != null) {
            appView.handleStop();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (appView != null) {
            appView.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (appView != null) {
            // Every plug-in made so far gets the result here; Cordova gives it only to the plug-in
            // that started the activity for a result.
            appView.getPluginManager().onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onDestroy() {
        if (appView != null) {
            appView.handleDestroy();
        }
        super.onDestroy();
    }
}
