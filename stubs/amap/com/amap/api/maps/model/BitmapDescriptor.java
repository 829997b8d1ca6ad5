/* Stand-in for AMap 3D map SDK's BitmapDescriptor: a marker picture (the stand-in map draws none). */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;
    final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
