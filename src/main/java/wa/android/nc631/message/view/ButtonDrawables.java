/*
 * Supplies drawable resource ids for segmented buttons, one id per segment, in pressed and
 * unpressed variants. Each getter picks a fixed array by segment count: 1, 3 or 4.
 */
package wa.android.nc631.message.view;

import wa.android.libs.contacts.R;

/**
 * btn图片资源
 */
public class ButtonDrawables {
	/**
	 * The arrays are returned as they are, not copied, so a caller that writes into one changes it
	 * for every later caller.
	 */
	private static final int drawablePressed[] = { R.drawable.midforselected };// 单个选择
	private static final int drawableUnpressed[] = { R.drawable.midforunselected };
	private static final int drawablesPressedThree[] = {
			R.drawable.leftforselected, R.drawable.midforselected,
			R.drawable.rightforselected };
	private static final int drawablesUnpressedThree[] = {
			R.drawable.leftforunselected, R.drawable.midforunselected,
			R.drawable.rightforunselected };
	/**
	 * Four segments: left end, two middles, right end.
	 */
	private static final int drawablesPressedForwordRepley[] = {
			R.drawable.leftforselected, R.drawable.midforselected,
			R.drawable.midforselected, R.drawable.rightforselected };
	private static final int drawablesUnpressedForwordReplay[] = {
			R.drawable.leftforunselected, R.drawable.midforunselected,
			R.drawable.midforunselected, R.drawable.rightforunselected };

	/**
	 * Any count other than 1, 3 or 4, including 2 or 0, returns null.
	 */
	public static int[] getBtnDrawablesPressed(int count) {
		int[] temp = null;
		switch (count) {
		case 1:
			temp = drawablePressed;
			break;

		case 3:
			temp = drawablesPressedThree;
			break;
		case 4:
			temp = drawablesPressedForwordRepley;
			break;
		default:
			break;
		}
		return temp;
	}

	public static int[] getBtnDrawablesUnPress(int count) {
		int[] temp = null;
		switch (count) {
		case 1:
			temp = drawableUnpressed;
			break;

		case 3:
			temp = drawablesUnpressedThree;
			break;

		case 4:
			temp = drawablesUnpressedForwordReplay;
			break;

		default:
			break;
		}
		return temp;
	}
}
