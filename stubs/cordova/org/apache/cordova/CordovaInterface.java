// Stand-in for Apache Cordova (org.apache.cordova), the host that runs the web windows and their plug-ins.
// Cordova is not served; only the members that this project calls are here.
package org.apache.cordova;

import android.app.Activity;

import java.util.concurrent.ExecutorService;

/** What a plug-in sees of its host: the activity and a thread pool for background work. */
public interface CordovaInterface {
    Activity getActivity();

    ExecutorService getThreadPool();
}
