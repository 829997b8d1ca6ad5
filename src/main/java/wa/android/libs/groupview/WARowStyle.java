/*
 * Converts fixed dp sizes to whole pixels, using the display density read once in the constructor,
 * so a style carries the density of the context it was built with. Text sizes are returned as
 * plain sp values, because TextView.setTextSize with COMPLEX_UNIT_SP does its own scaling.
 */
package wa.android.libs.groupview;

import android.content.Context;
import android.graphics.Color;

/**
 * Paddings, text sizes and colours shared by the detail rows, in pixels for the context's display.
 */
public class WARowStyle {
	private final float density;

	public WARowStyle(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	private int dp(int dp) {
		// Truncates toward zero: with density 1.5, dp(16) is 24 and dp(90) is 135; with density
		// 2.625, dp(8) is 21.
		return (int) (dp * density);
	}

	public int getRowPaddingLeft() {
		return dp(16);
	}

	public int getRowPaddingRight() {
		return dp(16);
	}

	public int getRowPaddingTop() {
		return dp(12);
	}

	public int getRowPaddingBottom() {
		return dp(12);
	}

	public int getCommonPadding() {
		return dp(8);
	}

	public int getNamePaddingLeft() {
		return dp(16);
	}

	public int getNamePaddingRight() {
		return dp(8);
	}

	/** Width of a row's name column. */
	public int getNameWidth() {
		return dp(90);
	}

	/** Text size of a row's name, in sp. */
	public float getNameTextSize() {
		return 15f;
	}

	/** Text size of a row's value, in sp. */
	public float getValueTextSize() {
		return 15f;
	}

	public int getColorgray() {
		return Color.parseColor("#999999");
	}
}
