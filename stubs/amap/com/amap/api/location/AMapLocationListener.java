/*
 * Stand-in for AMap location SDK's AMapLocationListener. The old SDK's listener was also an
 * android.location.LocationListener (its users override those callbacks), so it extends it here.
 */
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);

    @Override
    default void onLocationChanged(Location location) {
    }
}
