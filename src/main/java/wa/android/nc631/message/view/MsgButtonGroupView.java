/*
 * Builds a horizontal row of Buttons from a list of names, taking each button's background from
 * the pressed or unpressed drawable array at its index. setData builds the row with the first
 * button selected. updateData builds it with a remapped selected index. updateButtosName only
 * renames buttons that already exist, so one of the other two must run first. On a click, the
 * listener's doAction decides whether the clicked button becomes the selected one.
 */
package wa.android.nc631.message.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import wa.android.libs.contacts.R;

/**
 * <b>内容简述：</b><br>
 * <br>
 * 用户自定义按钮组,支持初始化或重新设置数据
 */
@SuppressLint("ResourceAsColor")
public class MsgButtonGroupView extends LinearLayout {

	private Context context;
	/**
	 * Rebuilt on every setData or updateData; index i matches btnsName index i.
	 */
	private Button[] buttons;
	private List<String> btnsName;
	private int buttonCount;
	/**
	 * Drawable resource IDs indexed by button position. Both arrays need at least as many entries
	 * as there are names, or building or clicking throws ArrayIndexOutOfBoundsException.
	 */
	private int[] currentPressed;
	private int[] currentUnpress;

	public MsgButtonGroupView(Context context) {
		super(context);
		this.context = context;
	}

	public MsgButtonGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private OnActionListener onActionListener;

	/**
	 * 更新按钮的名字
	 * @param btnsName
	 */
	public void updateButtosName(List<String> btnsName) {
		// Iterates over the existing buttons, so the list needs at least that many names and extra
		// names are ignored. Before setData or updateData, buttons is null.
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setText(btnsName.get(i));
		}
	}

	/**
	 * 初始化数据
	 * @param btnsName 按钮名字的列表
	 * @param currentPressed	按钮选中时的背景资源
	 */
	public void setData(List<String> btnsName, int[] currentPressed, int[] currentUnpress, OnActionListener onActionListener) {
		this.btnsName = btnsName;
		this.onActionListener = onActionListener;
		this.currentPressed = currentPressed;
		this.currentUnpress = currentUnpress;
		initViews();
	}

	public void updateData(List<String> btnsName, int[] currentPressed, int[] currentUnpress, OnActionListener onActionListener, int select) {
		this.btnsName = btnsName;
		this.onActionListener = onActionListener;
		this.currentPressed = currentPressed;
		this.currentUnpress = currentUnpress;
		updateViews(select);
	}

	@SuppressLint("ResourceAsColor")
	private void initViews() {
		this.setGravity(Gravity.CENTER);
		this.setOrientation(LinearLayout.HORIZONTAL);
		// 初始化按钮视图
		buttonCount = btnsName.size();
		buttons = new Button[buttonCount];
		for (int i = 0; i < buttonCount; i++) {

			String btnName = btnsName.get(i);
			final int index = i;
			buttons[i] = new Button(context);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			buttons[i].setLayoutParams(lp);
			buttons[i].setText(btnName);
			buttons[i].setGravity(Gravity.CENTER);
			// Initial state: only the first button is selected, with white text and the pressed
			// background.
			if (i == 0) {
				buttons[i].setTextColor(Color.WHITE);
			} else {
				buttons[i].setTextColor(getResources().getColor(R.color.ziti));
			}
			
			if(i == 0){
				int drawableID = currentPressed[i];
				buttons[i].setBackgroundResource(drawableID);
			}else{
				int drawableID = currentUnpress[i];
				buttons[i].setBackgroundResource(drawableID);
			}
			buttons[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onActionListener == null) {
						return;
					}
					// Returning false leaves every button's look unchanged.
					boolean result = onActionListener.doAction(btnName, index);
					if (result) {
						// Resets all backgrounds to unpressed before marking the clicked one, so
						// exactly one shows as pressed.
						for (int j = 0; j < buttonCount; j++) {
							int drawableID = currentUnpress[j];
							buttons[j].setBackgroundResource(drawableID);
						}
						buttons[index].setBackgroundResource(currentPressed[index]);
						buttons[index].setTextColor(Color.WHITE);
					}
				}
			});
			this.addView(buttons[i]);
		}
	}
	
	private void updateViews(int select) {
		this.setGravity(Gravity.CENTER);
		this.setOrientation(LinearLayout.HORIZONTAL);
		// 初始化按钮视图
		buttonCount = btnsName.size();
		buttons = new Button[buttonCount];
		int sel = select;
		// Swaps indices 0 and 1 and, with three buttons, maps 3 to 2. For example, select 0
		// highlights the button at index 1, and select 2 stays 2.
		if(sel == 0){
			sel = 1;
		}else if(sel == 1){
			sel = 0;
		}else if(buttonCount == 3 && sel == 3){
			sel = 2;
		}
		for (int i = 0; i < buttonCount; i++) {

			String btnName = btnsName.get(i);
			final int index = i;
			buttons[i] = new Button(context);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			buttons[i].setLayoutParams(lp);
			buttons[i].setText(btnName);
			buttons[i].setGravity(Gravity.CENTER);
			// If sel matches no index, for example 5 with three buttons, every button is drawn
			// unselected.
			if (sel == i) {
				int drawableID = currentPressed[i];
				buttons[i].setBackgroundResource(drawableID);
				buttons[index].setTextColor(Color.WHITE);
			} else {
				int drawableID = currentUnpress[i];
				buttons[i].setBackgroundResource(drawableID);
				buttons[i].setTextColor(getResources().getColor(R.color.ziti));
			}
			buttons[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onActionListener == null) {
						return;
					}
					// This listener swaps backgrounds only and leaves the text colors as they are.
					boolean result = onActionListener.doAction(btnName, index);
					if (result) {
						for (int j = 0; j < buttonCount; j++) {
							int drawableID = currentUnpress[j];
							buttons[j].setBackgroundResource(drawableID);
						}
						buttons[index].setBackgroundResource(currentPressed[index]);
					}
				}
			});
			this.addView(buttons[i]);
		}
	}
	
	/**
	 * 按钮点击的回调接口
	 */
	public interface OnActionListener {
		/**
		 * 该按钮onClick方法调用的过程
		 * 
		 * @param msg
		 *            按钮上的文字
		 * @param checkedIndex
		 *            当前按钮的位置
		 * @return true 继续执行按钮的统一选中操作 false 停止执行选中操作
		 */
		boolean doAction(String msg, int checkedIndex);
	}
}
