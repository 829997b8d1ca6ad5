/* Stand-in for AMap 3D map SDK's BitmapDescriptorFactory. */
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0f, HUE_ORANGE = 30f, HUE_YELLOW = 60f, HUE_GREEN = 120f, HUE_CYAN = 180f,
            HUE_AZURE = 210f, HUE_BLUE = 240f, HUE_VIOLET = 270f, HUE_MAGENTA = 300f, HUE_ROSE = 330f;

    /** The app's resources, known once a map view is made (the SDK holds its context the same way). */
    private static Context context;

    private BitmapDescriptorFactory() {
    }

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    /** The picture of a drawable resource (none when no map view was made yet or it is no bitmap). */
    public static BitmapDescriptor fromResource(int resId) {
        Bitmap bitmap = context == null ? null : BitmapFactory.decodeResource(context.getResources(), resId);
        return new BitmapDescriptor(bitmap, resId, HUE_RED);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0, HUE_RED);
    }

    /**
     * The view is ignored and no bitmap is made, unlike the SDK, which renders the view into the
     * marker picture.
     */
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(null, 0, HUE_RED);
    }

    public static BitmapDescriptor defaultMarker() {
        return defaultMarker(HUE_RED);
    }

    /** A pin of the marker size in the hue given (a plain block: the stand-in has no pin art). */
    public static BitmapDescriptor defaultMarker(float hue) {
        Bitmap pin = Bitmap.createBitmap(36, 48, Bitmap.Config.ARGB_8888);
        pin.eraseColor(Color.HSVToColor(new float[] { hue, 1f, 1f }));
        return new BitmapDescriptor(pin, 0, hue);
    }
}
