// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.base;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/** Sizes and view properties written as page attributes ("12", "12px", "12dp", "auto", "#rrggbb"). */
public class UMAttributeHelper {

    /** A size in dp as pixels of this screen; an empty or unreadable size is 0. */
    public static int getSize(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        String v = value.trim().toLowerCase();
        if (v.endsWith("px") || v.endsWith("dp")) {
            v = v.substring(0, v.length() - 2);
        }
        try {
            float f = Float.parseFloat(v);
            return Math.round(f * Resources.getSystem().getDisplayMetrics().density);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int layoutSize(String value) {
        if ("auto".equalsIgnoreCase(value) || "fill".equalsIgnoreCase(value)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if ("wrap".equalsIgnoreCase(value)) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return getSize(value);
    }

    public static void setProperty(View view, String name, String value) {
        if (name == null || value == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (name.equalsIgnoreCase("background") || name.equalsIgnoreCase("background-color")) {
            view.setBackgroundColor(Color.parseColor(value));
        } else if (name.equalsIgnoreCase("hidden")) {
            view.setVisibility("true".equalsIgnoreCase(value) ? View.GONE : View.VISIBLE);
        } else if (name.equalsIgnoreCase("visible") || name.equalsIgnoreCase("display")) {
            view.setVisibility("false".equalsIgnoreCase(value) || "none".equalsIgnoreCase(value) ? View.GONE : View.VISIBLE);
        } else if (name.equalsIgnoreCase("alpha") || name.equalsIgnoreCase("opacity")) {
            view.setAlpha(Float.parseFloat(value));
        } else if (lp != null && name.equalsIgnoreCase("width")) {
            lp.width = layoutSize(value);
            view.setLayoutParams(lp);
        } else if (lp != null && name.equalsIgnoreCase("height")) {
            lp.height = layoutSize(value);
            view.setLayoutParams(lp);
        } else if (lp instanceof ViewGroup.MarginLayoutParams && name.toLowerCase().startsWith("margin-")) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            int size = getSize(value);
            String side = name.substring(7).toLowerCase();
            if (side.equals("left")) {
                mlp.leftMargin = size;
            } else if (side.equals("top")) {
                mlp.topMargin = size;
            } else if (side.equals("right")) {
                mlp.rightMargin = size;
            } else if (side.equals("bottom")) {
                mlp.bottomMargin = size;
            }
            view.setLayoutParams(mlp);
        }
    }
}
