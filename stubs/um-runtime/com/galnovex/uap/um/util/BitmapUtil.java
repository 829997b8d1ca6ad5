// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;

/** Pictures named by a page: files, assets, or drawables of the app by file name ("icon.png" is R.drawable.icon). */
public class BitmapUtil {
    public static Bitmap loadIdImage(String name, Context ctx) {
        if (TextUtils.isEmpty(name) || ctx == null) {
            return null;
        }
        Bitmap b = XBitmapUtil.getBitmap(ctx, name);
        if (b == null) {
            int id = getImageResourceIDByImageFileName(ctx, name);
            if (id > 0) {
                b = getIdBitmap(ctx, id);
            }
        }
        return b;
    }

    public static int getImageResourceIDByImageFileName(Context ctx, String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String n = name;
        int slash = n.lastIndexOf('/');
        if (slash >= 0) {
            n = n.substring(slash + 1);
        }
        int dot = n.lastIndexOf('.');
        if (dot > 0) {
            n = n.substring(0, dot);
        }
        return ctx.getResources().getIdentifier(n, "drawable", ctx.getPackageName());
    }

    public static Bitmap getIdBitmap(Context ctx, int id) {
        return BitmapFactory.decodeResource(ctx.getResources(), id);
    }

    /** A picture from the folder dir (a path, "" for none); null when there is no such file. */
    public static Drawable getDrawableFromSrc(String dir, String name) {
        File f = TextUtils.isEmpty(dir) ? new File(name) : new File(dir, name);
        if (!f.exists()) {
            return null;
        }
        Bitmap b = XBitmapUtil.getBitmap(null, f.getPath());
        return b == null ? null : new BitmapDrawable(b);
    }
}
