/*
 * Builds a horizontal row of equal-width TextViews, one per name, that acts as a segmented
 * selector where one button at a time shows the pressed background and white text. setData and
 * setDataWithIndex store the names, the per-position pressed and unpressed background resources
 * and the listener, then rebuild the row through initViews. A click reports the button's name and
 * position to the listener, and only when it returns true does initButtons move the pressed style
 * to that button. updateButtosName relabels the existing buttons in place.
 */
package wa.android.libs.btngroupview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wa.android.common.libs.R;

/**
 * 类似于IOS版的分段控制按钮组实现类。根据button名称来决定button的个数
 */
public class ButtonGroupViewForNewUE extends LinearLayout {

	private List<String> btnsName;
	private TextView[] buttons;
	/**
	 * button的个数
	 */
	private int buttonCount;
	private OnActionListener onActionListener;
	/**
	 * Background resource for each position in its selected look; indexed by button position, so
	 * it needs at least as many entries as there are names.
	 */
	private int[] currentPressed;
	private int[] currentUnpress;
	/**
	 * Read only by initViews to choose the initially pressed button; setDataWithIndex overwrites
	 * it, while setData keeps whatever value it already holds.
	 */
	private int index=0;  //默认状态下处于选中样式的button索引
	
	private Context context;

	public ButtonGroupViewForNewUE(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Needs a prior setData or setDataWithIndex call to create the buttons, and nameList must have
	 * at least as many entries as there are buttons.
	 */
	public void updateButtosName(List<String> nameList){
		for(int i = 0; i < this.buttons.length; i++){
			this.buttons[i].setText(nameList.get(i));
		}
	}

	public ButtonGroupViewForNewUE(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 设置button Name和处理button事件的onActionListener
	 * 
	 * @param btnsName
	 *            button名称
	 * @param onActionListener
	 */
	public void setData(List<String> btnsName,int[] pressedRes,int[] unpressRes, OnActionListener onActionListener) {
		this.btnsName = btnsName;
		this.onActionListener = onActionListener;
		this.currentPressed = pressedRes;
		this.currentUnpress = unpressRes;
		initViews();
	}
	
	 /**
	  *  设置button Name和处理button事件的onActionListener, 并将指定按钮设置为点击样式
	 * 
	 * @param btnsName  name List
	 * @param btnIndex  默认设置为点击样式的button对应的index  
	 * @param onActionListener  actionLIstener   
	 */
	public void setDataWithIndex(List<String> btnsName,int btnIndex, int[] resPressed, int[] resUnpress,OnActionListener onActionListener) {
		this.btnsName = btnsName;
		this.index = btnIndex;
		this.onActionListener = onActionListener;
		this.currentPressed = resPressed;
		this.currentUnpress = resUnpress;
		initViews();
	}

	/**
	 * 初始化视图,通过button个数动态布局
	 */
	private void initViews() {
		// Removing the old children lets repeated setData calls replace the row instead of
		// appending to it.
		this.removeAllViews();
		this.setGravity(Gravity.CENTER);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.buttonCount = this.btnsName.size();
		this.buttons = new TextView[this.buttonCount];
		LinearLayout.LayoutParams layoutParams;
		for (int i = 0; i < this.buttonCount; i++) {
			final String btnName = this.btnsName.get(i);
			buttons[i] = new TextView(context);

			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT
					);
			// A weight of 1 on every button splits the row width equally among them.
			layoutParams.weight = 1.0f;
			// 设置按钮上的文字大小
			buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			// Both branches give the pressed style only to the button at index. For example, three
			// names with index 2 give unpressed at 0 and 1 and pressed at 2. An index at or beyond
			// the count leaves every button unpressed.
			if(index == 0){
				if(i == 0){   //第一个按钮设置为选中状态
					layoutParams.setMargins(0, 0, 0, 0);
					buttons[i].setTextColor(Color.WHITE);
					buttons[i]
							.setBackgroundResource(currentPressed[i]);
				}else{
					// A left margin of minus one dp overlaps each button with its left neighbour,
					// so adjacent borders share one line; the first button has no neighbour and
					// keeps a zero margin.
					layoutParams.setMargins(dpToPx(-1), 0, 0, 0);
					buttons[i].setBackgroundResource(this.currentUnpress[i]);
					buttons[i].setTextColor(getResources().getColor(R.color.list_text_blue));
				}
			}else{
				if (i == 0){   //第一个按钮设置为未选中状态
					layoutParams.setMargins(0, 0, 0, 0);
					buttons[i]
							.setBackgroundResource(this.currentUnpress[i]);
					buttons[i].setTextColor(getResources().getColor(R.color.list_text_blue));
				} else if (i == index) {
					layoutParams.setMargins(dpToPx(-1), 0, 0, 0);
					buttons[i].setTextColor(Color.WHITE);
					buttons[i]
							.setBackgroundResource(currentPressed[i]);
				} else {
					layoutParams.setMargins(dpToPx(-1), 0, 0, 0);
					buttons[i]
							.setBackgroundResource(this.currentUnpress[i]);
					buttons[i].setTextColor(getResources().getColor(R.color.list_text_blue));
				}
			}

			buttons[i].setLayoutParams(layoutParams);
			buttons[i].setText(btnName);
			buttons[i].setGravity(Gravity.CENTER);
			// This final copy of i shadows the field, so each click reports the button's own
			// position rather than the initial selection.
			final int index = i;
			buttons[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onActionListener == null) {
						return;
					}
					// The listener decides whether the selection moves; returning false leaves
					// every style unchanged.
					if (onActionListener.doAction(btnName, index)) {
						initButtons(index);
					}
				}
			});
			this.addView(buttons[i]);
		}
	}

	/**
	 * 设置按钮点击后的状态
	 * 
	 * @param currentIndex
	 *            当前被点击button的索引
	 */
	private void initButtons(int currentIndex) {
		// Resetting every button first ensures only the clicked one ends up pressed.
		for (int j = 0; j < this.buttonCount; j++) {
			buttons[j].setBackgroundResource(this.currentUnpress[j]);
			buttons[j].setTextColor(getResources().getColor(R.color.list_text_blue));
		}
		
		buttons[currentIndex].setBackgroundResource(currentPressed[currentIndex]);
		buttons[currentIndex].setTextColor(Color.WHITE);
	}

	/**
	 * button相应事件监听器
	 */
	public interface OnActionListener {
		public boolean doAction(String text,int id);
	}
	
	/**
	 * Multiplies by screen density and truncates toward zero. For example, minus one at density
	 * 2.75 gives minus 2.75, cast to minus 2.
	 */
	public int dpToPx(int i){
		final float scale = getResources().getDisplayMetrics().density;
		return  (int) (i * scale);
	}
}
