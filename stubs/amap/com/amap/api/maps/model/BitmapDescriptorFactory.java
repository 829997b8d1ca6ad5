/* Stand-in for AMap 3D map SDK's BitmapDescriptorFactory. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0f, HUE_ORANGE = 30f, HUE_YELLOW = 60f, HUE_GREEN = 120f, HUE_CYAN = 180f,
            HUE_AZURE = 210f, HUE_BLUE = 240f, HUE_VIOLET = 270f, HUE_MAGENTA = 300f, HUE_ROSE = 330f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(null, resId, HUE_RED);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0, HUE_RED);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(null, 0, HUE_RED);
    }

    public static BitmapDescriptor defaultMarker() {
        return defaultMarker(HUE_RED);
    }

    /** The SDK's default marker is a picture of about 30x45 px; this one is blank. */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(Bitmap.createBitmap(30, 45, Bitmap.Config.ARGB_8888), 0, hue);
    }
}
