/* Stand-in for the old AMap location SDK's LocationManagerProxy: requests run through the stand-in AMapLocationClient. */
package com.amap.api.location;

import android.content.Context;

public class LocationManagerProxy {
    private final Context context;
    private AMapLocationClient client;

    private LocationManagerProxy(Context context) {
        this.context = context;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /** minTime -1 asks for one fix. */
    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        removeUpdates(listener);
        client = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(minTime < 0);
        if (minTime > 0) {
            option.setInterval(minTime);
        }
        client.setLocationOption(option);
        client.setLocationListener(listener);
        client.startLocation();
    }

    /**
     * The listener argument is ignored here: the one client is destroyed whichever listener it
     * serves, unlike the SDK, which removes only that listener's updates.
     */
    public void removeUpdates(AMapLocationListener listener) {
        if (client != null) {
            client.onDestroy();
            client = null;
        }
    }

    public void destroy() {
        removeUpdates(null);
    }
}
