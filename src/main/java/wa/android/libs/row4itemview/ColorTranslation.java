/*
 * Turns a hex RGB string such as "3fa0ff" into an Android colour int: 0x3f, 0xa0 and 0xff become
 * red 63, green 160 and blue 255.
 */
package wa.android.libs.row4itemview;

import android.graphics.Color;

public class ColorTranslation {

    public static int getColor(String clorStr) {
        int color;
        try {
            int r = Integer.parseInt(clorStr.substring(0, 2), 16);
            int g = Integer.parseInt(clorStr.substring(2, 4), 16);
            int b = Integer.parseInt(clorStr.substring(4), 16);
            color = Color.rgb(r, g, b);
        } catch (Exception e) {
            // Any failure yields opaque black, for example a short, null or non-hex string.
            color = Color.rgb(0, 0, 0);
        }
        return color;
    }
}
