// Stand-in for Apache Cordova (org.apache.cordova): the host side handed to every plug-in.
package org.apache.cordova;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CordovaInterfaceImpl implements CordovaInterface {
    private static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();
    private final Activity activity;

    public CordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public ExecutorService getThreadPool() {
        return THREAD_POOL;
    }

    /** Page events ("onPageStarted", "onPageFinished") that no plug-in took. */
    public Object onMessage(String id, Object data) {
        return null;
    }
}
