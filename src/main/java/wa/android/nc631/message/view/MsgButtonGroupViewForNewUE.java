/*
 * Builds a horizontal tab bar of equally weighted TextViews from a list of names and draws an
 * indicator line under the selected tab. setData and updateData store the names and listener, set
 * mTabCount and mTabWidth from the display width, and then build the tabs with either the first
 * tab or a chosen tab colored as selected. Clicking a tab calls the listener's doAction. On true,
 * the tab colors swap and scroll updates mTranslationX. dispatchDraw reads mTranslationX to place
 * the indicator over the children.
 */
package wa.android.nc631.message.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wa.android.libs.contacts.R;

/**
 * <b>内容简述：</b><br>
 * <br>
 * 新UE用户自定义按钮组
 */
@SuppressLint("ResourceAsColor")
public class MsgButtonGroupViewForNewUE extends LinearLayout {

	private Context context;
	private TextView[] buttons;
	private List<String> btnsName;
	private int buttonCount;
	private int[] currentPressed;
	private int[] currentUnpress;
	
	// 主题颜色
	private static final int COLOR_TEXT_NORMAL = Color.BLACK;
	/**
	 * Indicator color, assigned to mPaint in both constructors.
	 */
	private static final int COLOR_INDICATOR_COLOR = Color.rgb(0x33, 0xaa, 0xff);
	// 文字大小
	private float TEXT_SIZE = 14;
	// Tab选中时Indicator滑动颜色
	private int mIndicatorColor = COLOR_INDICATOR_COLOR;
	// subTab的数量
	private int mTabCount;
	// 画笔
	private Paint mPaint = new Paint();
	/**
	 * Left x of the indicator in pixels. Only scroll sets it, and it starts at 0, under the first
	 * tab.
	 */
	private float mTranslationX;
	/**
	 * Indicator length in pixels: display width divided by tab count.
	 */
	private int mTabWidth;
	
	
	public MsgButtonGroupViewForNewUE(Context context) {
		super(context);
		this.context = context;
		mPaint.setColor(mIndicatorColor); 
		// The 9 px stroke is centered on the drawn line.
		mPaint.setStrokeWidth(9); // 画笔粗度
	}

	public MsgButtonGroupViewForNewUE(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mPaint.setColor(mIndicatorColor); 
		mPaint.setStrokeWidth(9); // 画笔粗度
	}

	private OnActionListener onActionListener;

	/**
	 * 更新按钮的名字
	 * @param btnsName
	 */
	public void updateButtosName(List<String> btnsName) {
		// The list must have at least as many names as there are tabs; before setData or
		// updateData, buttons is null.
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
		
		// An empty list makes mTabCount zero, and the division below throws ArithmeticException.
		mTabCount = btnsName.size();
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int widths = wm.getDefaultDisplay().getWidth();
		// Integer division: a 1080 px display with 3 tabs gives 360, and 1000 px gives 333.
		mTabWidth = widths / mTabCount;
		
		initViews();
	}

	public void updateData(List<String> btnsName, int[] currentPressed, int[] currentUnpress, OnActionListener onActionListener, int select) {
		this.btnsName = btnsName;
		this.onActionListener = onActionListener;
		this.currentPressed = currentPressed;
		this.currentUnpress = currentUnpress;
		
		mTabCount = btnsName.size();
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int widths = wm.getDefaultDisplay().getWidth();
		mTabWidth = widths / mTabCount;
		
		updateViews(select);
	}

	@SuppressLint("ResourceAsColor")
	private void initViews() {
		this.setGravity(Gravity.CENTER);
		this.setOrientation(LinearLayout.HORIZONTAL);
		// 初始化按钮视图
		buttonCount = btnsName.size();
		buttons = new TextView[buttonCount];
		for (int i = 0; i < buttonCount; i++) {

			String btnName = btnsName.get(i);
			final int index = i;
			buttons[i] = new TextView(context);
			// Zero width with weight 1 gives every tab an equal share of the row.
			LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			lp.weight = 1;
			
			
			buttons[i].setGravity(Gravity.CENTER);
			// The first tab is colored as selected, which matches the indicator's starting offset
			// of 0.
			if (i == 0) {
				buttons[i].setTextColor(getResources().getColor(R.color.nav_btn_text));
			} else {
				buttons[i].setTextColor(getResources().getColor(R.color.nav_btn_text_unselect));
			}
			
			buttons[i].setText(btnName);
			buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			buttons[i].setLayoutParams(lp);
			buttons[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onActionListener == null) {
						return;
					}
					boolean result = onActionListener.doAction(btnName, index);
					if (result) {
						for (int j = 0; j < buttonCount; j++) {
							buttons[j].setTextColor(getResources().getColor(R.color.nav_btn_text_unselect));
						}
						// Recolor all tabs as unselected, then the clicked one as selected, and
						// move the indicator under it.
						buttons[index].setTextColor(getResources().getColor(R.color.nav_btn_text));
						
						//实现色块滑动
						scroll(index,0);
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
		buttons = new TextView[buttonCount];
		int sel = select;
		// Only maps 3 to 2 with three tabs. Other select values are used as given, and an
		// out-of-range value leaves every tab unselected.
		if(buttonCount == 3 && sel == 3){
			sel = 2;
		}
		for (int i = 0; i < buttonCount; i++) {

			String btnName = btnsName.get(i);
			final int index = i;
			buttons[i] = new TextView(context);
			LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			lp.weight = 1;
			
			buttons[i].setGravity(Gravity.CENTER);
			// This colors the chosen tab but does not call scroll, so the indicator keeps its
			// previous offset.
			if (sel == i) {
				buttons[i].setTextColor(getResources().getColor(R.color.nav_btn_text));
			} else {
				buttons[i].setTextColor(getResources().getColor(R.color.nav_btn_text_unselect));
			}
			
			buttons[i].setText(btnName);
			buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			buttons[i].setLayoutParams(lp);
			buttons[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onActionListener == null) {
						return;
					}
					boolean result = onActionListener.doAction(btnName, index);
					if (result) {
						for (int j = 0; j < buttonCount; j++) {
							buttons[j].setTextColor(getResources().getColor(R.color.nav_btn_text_unselect));
						}
						buttons[index].setTextColor(getResources().getColor(R.color.nav_btn_text));
						
						//实现色块滑动
						scroll(index,0);
					}
				}
			});
			this.addView(buttons[i]);
		}
	}
	
	/**
	 * 将dp值转换成像素值
	 */
	public int dpToPx(int dp) {
		// Multiplies by the screen density and truncates toward zero.
		return (int) (dp * getResources().getDisplayMetrics().density);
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

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	// 绘图
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawing the children first puts the indicator on top of them.
		super.dispatchDraw(canvas);
		// save and restore keep the translation from affecting later drawing on this canvas.
		canvas.save();
		// Moves the origin to the indicator's x and to 2 px above the bottom edge.
		canvas.translate(mTranslationX, getHeight() - 2); // 平移画布到指示条所在位置
		canvas.drawLine(0, 0, mTabWidth, 0, mPaint);  //直接画一条线,x轴起始坐标0，y轴起始坐标0，x轴终止坐标mTabWidth，y轴终止坐标0
		canvas.restore();
	}

	/**
	 * 将指示条移动到指定位置
	 *
	 * @param position 第几个位置
	 * @param offset   偏移的百分比
	 */
	public void scroll(int position, float offset) {
		// getWidth() / mTabCount is integer division, and the result is then scaled by position
		// plus offset. For example, a 1000 px view with 3 tabs at position 2 and offset 0 gives
		// 333 × 2 = 666.
		mTranslationX = getWidth() / mTabCount * (position + offset);
		invalidate();
	}
}
