/*
 * Builds background resource arrays for a segmented button row, in a pressed set and an unpressed
 * set. The first slot gets the left-end drawable, the last slot the right-end one, and any slots
 * between them the middle one.
 */
package wa.android.task.btngroupview;

import wa.android.module.v63task.R;

public class WAButtonDrawables {
	
	/**
	 * 大圆角统一处理 
	 */
	private static final int leftUnpressed = R.drawable.task_left_button;
	private static final int midUnpressed = R.drawable.task_mid_button ;
	private static final int rightUnpressed = R.drawable.task_right_button;
	
	private static final int leftPressed = R.drawable.task_left_button_selected ;
	private static final int midPressed = R.drawable.task_mid_button_selected;
	private static final int rightPressed = R.drawable.task_right_button_selected;
	
	/**
	 * 根据按钮数得到 Pressed 数组
	 */
	public static int[] getBtnDrawablesPressed(int buttonCount){
		int[] pressedDrawables = new int[buttonCount];
		pressedDrawables[0] = leftPressed;
		// With a count of 1 this overwrites slot 0, so a single button gets the right-end
		// drawable; a count of 0 fails on the array index. A count of 3 gives left, mid, right.
		pressedDrawables[buttonCount - 1] = rightPressed;
		for(int i = 1; i < buttonCount - 1; i++){
			pressedDrawables[i] = midPressed;
		}
		return pressedDrawables;
	}
	
	/**
	 * 根据按钮数得到 Unpress 数组
	 */
	public static int[] getBtnDrawablesUnPress(int buttonCount){
		int[] unPressDrawables = new int[buttonCount];
		unPressDrawables[0] = leftUnpressed;
		unPressDrawables[buttonCount - 1] = rightUnpressed;
		for(int i = 1; i < buttonCount - 1; i++){
			unPressDrawables[i] = midUnpressed;
		}
		return unPressDrawables;
	}

}
