/* Stand-in for AMap 3D map SDK's BitmapDescriptorFactory. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0f, HUE_ORANGE = 30f, HUE_YELLOW = 60f, HUE_GREEN = 120f, HUE_CYAN = 180f,
            HUE_AZURE = 210f, HUE_BLUE = 240f, HUE_VIOLET = 270f, HUE_MAGENTA = 300f, HUE_ROSE = 330f;

    private BitmapDescriptorFactory() {
    }

    /** A resource's picture: the stand-in has no access to the app's resources here, so a plain pin stands for it. */
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(pin(HUE_AZURE), resId, HUE_AZURE);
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

    /** The default marker: a plain pin-sized picture in the hue given. */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(pin(hue), 0, hue);
    }

    private static Bitmap pin(float hue) {
        Bitmap pin = Bitmap.createBitmap(27, 36, Bitmap.Config.ARGB_8888);
        pin.eraseColor(Color.HSVToColor(new float[] { hue, 1f, 1f }));
        return pin;
    }
}
