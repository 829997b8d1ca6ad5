// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/** Loads a picture from a file path, a file:// address or the app's assets. */
public class XBitmapUtil {
    public static Bitmap getBitmap(Context ctx, String src) {
        if (src == null) {
            return null;
        }
        String path = src.startsWith("file://") ? src.substring(7) : src;
        if (new java.io.File(path).exists()) {
            try {
                InputStream in = new java.io.FileInputStream(path);
                Bitmap b = BitmapFactory.decodeStream(in);
                in.close();
                return b;
            } catch (java.io.IOException e) {
                return null;
            }
        }
        try {
            InputStream in = ctx.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
            Bitmap b = BitmapFactory.decodeStream(in);
            in.close();
            return b;
        } catch (Exception e) {
            return null;
        }
    }
}
