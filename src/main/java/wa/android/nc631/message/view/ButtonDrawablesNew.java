/*
 * Builds arrays of drawable ids for segmented buttons of any length: left end, middles, right end,
 * in pressed or unpressed style.
 */
package wa.android.nc631.message.view;

import wa.android.libs.contacts.R;

public class ButtonDrawablesNew {

	private static final int leftUnpressed = R.drawable.segment_left_button;
	private static final int midUnpressed = R.drawable.segment_mid_button;
	private static final int rightUnpressed = R.drawable.segment_right_button;
	private static final int leftPressed = R.drawable.segment_left_button_selected;
	private static final int midPressed = R.drawable.segment_mid_button_selected;
	private static final int rightPressed = R.drawable.segment_right_button_selected;

	/**
	 * For count 4 the result is left, mid, mid, right. For count 1 the right id overwrites the
	 * left one, giving a single right drawable. A count of 0 or less throws.
	 */
	public static int[] getBtnDrawablesPressed(int count) {
		int[] temp = new int[count];
		temp[0] = leftPressed;
		temp[count - 1] = rightPressed;
		for (int i = 1; i < count - 1; i++) {
			temp[i] = midPressed;
		}
		return temp;

	}

	public static int[] getBtnDrawablesUnPress(int count) {
		int[] temp = new int[count];
		temp[0] = leftUnpressed;
		temp[count - 1] = rightUnpressed;
		for (int i = 1; i < count - 1; i++) {
			temp[i] = midUnpressed;
		}
		return temp;
	}
}
