/*
 * Both methods scale by the screen density and add 0.5 before truncating, so positive values round
 * to the nearest whole number: 10 dp at density 1.5 gives 15 px.
 */
package wa.android.libs.cardscan;

import android.content.Context;

/**
 * Converts between dp and pixels for the camera screen.
 */
public class DisplayUtil {

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
