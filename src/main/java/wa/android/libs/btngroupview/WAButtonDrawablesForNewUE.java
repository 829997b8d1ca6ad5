/*
 * Builds per-position background resource arrays for a button group: the first position gets a
 * left image, the last a right image and every position between them a middle image. Pressed and
 * unpressed variants come from separate methods.
 */
package wa.android.libs.btngroupview;

import wa.android.common.libs.R;

public class WAButtonDrawablesForNewUE {
	/**
	 * WA默认的混合按钮组按钮的背景图片
	 */
	private static final int leftUnpressed = R.drawable.task_left_button;
	private static final int midUnpressed = R.drawable.task_mid_button;
	private static final int rightUnpressed = R.drawable.task_right_button;
	private static final int leftPressed = R.drawable.task_left_button_selected;
	private static final int midPressed = R.drawable.task_mid_button_selected;
	private static final int rightPressed = R.drawable.task_right_button_selected;
	
	public static int[] getBtnDrawablesPressed(int buttonCount) {

		int[] currentPressed;
		currentPressed = new int[buttonCount];
		currentPressed[0] = leftPressed;
		// With four buttons this yields left, mid, mid, right; with one button the right image
		// overwrites the left at index 0.
		currentPressed[buttonCount - 1] = rightPressed;
		for(int i = 1; i < buttonCount - 1; i++){
			currentPressed[i] = midPressed; 	
		}
		return currentPressed;
	}

	public static int[] getBtnDrawablesUnPress(int buttonCount) {
		
		int[] currentUnpress;		
		currentUnpress = new int[buttonCount];
		currentUnpress[0] = leftUnpressed;
		// The same layout as the pressed array, so both arrays line up by position.
		currentUnpress[buttonCount - 1] = rightUnpressed;
		
		for(int i = 1; i < buttonCount - 1; i++){
			currentUnpress[i] = midUnpressed; 	
		}
		
		return currentUnpress;
	}

}
