/*
 * Builds a horizontal row of equal-width text buttons from a list of names and shows one of them
 * as selected. setData stores the names, the pressed and unpressed background resources for each
 * position and the listener, then builds the row, with the first button starting as selected. Each
 * click asks the listener first. Only when it returns true does the selected look move to the
 * clicked button.
 */
package wa.android.task.btngroupview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wa.android.module.v63task.R;

public class TaskButtonGroupViewForNewUE extends LinearLayout {
	private Context context;
	private List<String> btnsName;
	private OnActionListener onActionListener;
	/**
	 * Background resource ids indexed like the buttons; each array needs at least as many entries
	 * as there are names.
	 */
	private int[] currentPressed, currentUnpress;
	private int buttonCount;
	private TextView[] buttons;

	public TaskButtonGroupViewForNewUE(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public TaskButtonGroupViewForNewUE(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only relabels buttons that already exist, so setData must have run first, and the list must
	 * hold at least as many names as there are buttons.
	 */
	public void updateButtosName(List<String> btnsName) {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setText(btnsName.get(i));
		}
	}

	public void setData(List<String> btnsName, int[] pressedDrawables,
			int[] unpressDrawables, OnActionListener onActionListener) {
		this.btnsName = btnsName;
		this.onActionListener = onActionListener;
		this.currentPressed = pressedDrawables;
		this.currentUnpress = unpressDrawables;
		initViews();
	}

	private void initViews() {
		setGravity(Gravity.CENTER);
		setOrientation(HORIZONTAL);// 设置横向排列
		buttonCount = btnsName.size();
		buttons = new TextView[buttonCount];
		for (int i = 0; i < buttonCount; i++) {
			final String btnName = btnsName.get(i);
			buttons[i] = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			lp.weight = 1;// 设置每个按钮的比率都为1，从而等分屏幕
			buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);// 最好使用sp单位设置文本大小
			if (i == 0) {// 第一个按钮
				lp.setMargins(0, 0, 0, 0);// 第一个按钮边距为0
				buttons[i].setTextColor(Color.WHITE);
				buttons[i].setBackgroundResource(currentPressed[i]);
			} else {
				lp.setMargins(dpToPx(-1), 0, 0, 0);// 其它按钮左边距设为负一dp，上右下等于0，按钮排列更紧凑
				buttons[i].setBackgroundResource(currentUnpress[i]);
				buttons[i].setTextColor(getResources().getColor(
						R.color.list_text_blue));
			}
			buttons[i].setLayoutParams(lp);
			buttons[i].setText(btnName);
			buttons[i].setGravity(Gravity.CENTER);
			// Copies the loop index into a final local so the click handler sees this button's own
			// position.
			final int index = i;
			buttons[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onActionListener != null
							&& onActionListener.doAction(btnName, index)) {
						initButtons(index);
					}

				}
			});
			this.addView(buttons[i]);
		}
	}

	/**
	 * Resets every button to its unpressed drawable and blue text, then marks only the given index
	 * as pressed with white text.
	 */
	private void initButtons(int index) {
		for (int j = 0; j < buttonCount; j++) {
			buttons[j].setBackgroundResource(currentUnpress[j]);
			buttons[j].setTextColor(getResources().getColor(
					R.color.list_text_blue));
		}
		buttons[index].setBackgroundResource(currentPressed[index]);
		buttons[index].setTextColor(Color.WHITE);
	}

	public interface OnActionListener {
		/**
		 * @param btnName
		 *            当前点击的按钮的名称
		 * @param index
		 *            当前点击的按钮的下标
		 * @return 是否改变按钮状态
		 */
		public boolean doAction(String btnName, int index);
	}

	/**
	 * 将dp转为px
	 */
	public int dpToPx(int dp) {
		// Scales by screen density and truncates toward zero; for example -1dp at density 1.5
		// gives -1.5, which is cast to -1px.
		float density = getResources().getDisplayMetrics().density;
		return (int) (dp * density);
	}
}
