/*
 * Plain stand-in for DCloud's HTML5+ runtime (io.dcloud): the engine entry. init() makes the one
 * engine; its first onCreate() reports the core ready and initialised to the status listener.
 */
package io.dcloud;

import android.app.Activity;
import android.os.Bundle;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.feature.internal.sdk.SDK;

public class EntryProxy {

    private static EntryProxy instance;

    private final ICore.ICoreStatusListener listener;
    private Activity activity;
    private boolean started;

    private final ICore core = new ICore() {
        @Override
        public Activity obtainActivity() {
            return activity;
        }
    };

    private EntryProxy(Activity activity, ICore.ICoreStatusListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static EntryProxy getInstnace() {
        return instance;
    }

    public static synchronized EntryProxy init(Activity activity, ICore.ICoreStatusListener listener) {
        if (instance == null) {
            instance = new EntryProxy(activity, listener);
        }
        return instance;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState, SDK.IntegratedMode mode, Object extra) {
        this.activity = activity;
        if (!started) {
            started = true;
            if (listener != null) {
                listener.onCoreReady(core);
                listener.onCoreInitEnd(core);
            }
        }
    }

    public void onStop(Activity activity) {
        if (listener != null) {
            listener.onCoreStop();
        }
    }
}
