/*
 * Stand-in for AMap location SDK's AMapLocationClient (a device: no radio or GPS here). startLocation delivers,
 * on the main thread, the position that the run gives (see StandInPlaces); repeated every interval unless
 * the option asks for one fix.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;
    private AMapLocation last;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            last = AMapLocation.fromSetting();
            AMapLocationListener l = listener;
            // Only onceLocation and interval steer this stub's client; mode, address, Wi-Fi scan,
            // mock and latest-fix settings change nothing, whereas the SDK uses them to choose how
            // it locates.
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, Math.max(1000, option.getInterval()));
            }
            if (l != null) {
                l.onLocationChanged(last);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    public AMapLocation getLastKnownLocation() {
        return last;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
