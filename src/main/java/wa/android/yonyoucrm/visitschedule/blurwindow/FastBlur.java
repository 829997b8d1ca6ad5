/*
 * Blurs a bitmap with a sliding-window box blur. doBlur copies the ARGB pixels into an int array
 * and runs three passes through blurLine, each horizontal then vertical, using a second array. It
 * then writes the result back to the bitmap.
 */
package wa.android.yonyoucrm.visitschedule.blurwindow;

import android.graphics.Bitmap;

/**
 * 图片模糊：对每个颜色通道先横向、再纵向做半径为 radius 的平均（盒式模糊），重复三次近似高斯模糊。
 */
public class FastBlur {

    private static final int PASSES = 3;

    /**
     * Returns the blurred bitmap; with canReuseInBitmap the given bitmap is blurred in place,
     * otherwise a copy is. A radius below 1 returns the bitmap unchanged.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // A copy is made whenever reuse is not allowed or the bitmap is immutable, since setPixels
        // needs a mutable bitmap.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < PASSES; pass++) {
            blurLine(pixels, buffer, w, h, 1, w, radius);
            // Rows go from pixels into buffer and columns go from buffer back into pixels, so each
            // pass ends in pixels. src and dst must differ, because the slide reads src after
            // writing dst.
            blurLine(buffer, pixels, h, w, w, 1, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each of the lines lines (lineStep apart) over a window of 2*radius+1 pixels
     * (pixelStep apart), clamping at the ends, from src into dst.
     */
    private static void blurLine(int[] src, int[] dst, int length, int lines, int pixelStep, int lineStep, int radius) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Primes the window sum; clamped indices repeat the edge pixel, so radius 1 at i = 0
            // sums p0 + p0 + p1.
            for (int i = -radius; i <= radius; i++) {
                int p = src[base + clamp(i, length) * pixelStep];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates each channel; a channel sum is at most 255 × window.
                dst[base + i * pixelStep] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int out = src[base + clamp(i - radius, length) * pixelStep];
                int in = src[base + clamp(i + radius + 1, length) * pixelStep];
                // Slides the window one step: the pixel at i - radius leaves and the one at i +
                // radius + 1 enters.
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
