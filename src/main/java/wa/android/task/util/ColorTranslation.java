/*
 * Splits a hex string into red, green and blue digit pairs and returns the opaque colour, so
 * "FF8000" gives 255, 128, 0.
 */
package wa.android.task.util;

import android.graphics.Color;

/**
 * 将十六进制颜色字符串转换为颜色值的工具类
 *
 */
public class ColorTranslation {

    /**
     * 根据十六进制字符串得到十进制RGB颜色值，解析失败时返回黑色
     * @param clorStr 十六进制字符串
     * @return RGB颜色值
     */
    public static int getColor(String clorStr){
        int color;
        try{
            int r = Integer.parseInt(clorStr.substring(0, 2), 16);
            int g = Integer.parseInt(clorStr.substring(2, 4), 16);
            int b = Integer.parseInt(clorStr.substring(4), 16);
            color = Color.rgb(r, g, b);
        }
        catch(Exception e){
            // Null input, strings under four characters or non-hex digits throw and end up as
            // black here.
            color = Color.rgb(0, 0, 0);
        }

        return color;
    }
}
