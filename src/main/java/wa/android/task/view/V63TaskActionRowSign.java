/*
 * Builds a row for choosing how signers are added: a name, a value and an inflated two-option
 * switch for serial or parallel. A tap on either option, or a horizontal fling over the switch,
 * goes through pushTypeA or pushTypeB. These set ismultiple and swap the option colours and the
 * switch background. Callers read the mode through isIsmultiple, and isbefore is only stored and
 * returned. init replaces the inherited one with this layout.
 */
package wa.android.task.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.libs.groupview.WARowStyle;
import wa.android.module.v63task.R;

/**
 * 用于选择加签方式(串联加签，并联加签)
 */
public class V63TaskActionRowSign extends TaskRow4ValueIcon implements View.OnClickListener,
		View.OnTouchListener, GestureDetector.OnGestureListener {

	private TextView txtStatusb;

	private TextView txtStatusa;
	private ViewGroup ll_buttons;
	private GestureDetector gestureDetector;
    
	// 是否是并 默认是
	private boolean ismultiple = true;
	private boolean isbefore = false;

	public V63TaskActionRowSign(Context context) {
		super(context);
	}

	public boolean isIsmultiple() {
		return ismultiple;
	}

	@Override
	protected void init() {
		// 标题栏布局
		
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));

		WARowStyle rowStyle = new WARowStyle(context);
		setPadding(dpToPx(15), dpToPx(8), dpToPx(8), dpToPx(8));

		nameTextView = new TextView(context);
		nameTextView.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(140),
				LayoutParams.WRAP_CONTENT));
		nameTextView.setTextColor(
				context.getResources().getColor(R.color.list_text_black));

		nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		valueTextView = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		valueTextView.setLayoutParams(params);
		valueTextView.setTextColor(context.getResources().getColor(
				R.color.list_text_black));
		valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		valueTextView.setGravity(Gravity.RIGHT);

		addView(nameTextView);
		addView(valueTextView);

		// 切换按钮布局
		ll_buttons = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.layout_v63_action_sign, null);
		// Relies on the layout's first child being the serial option and its second the parallel
		// one.
		txtStatusb = (TextView) (ll_buttons).getChildAt(0);
		txtStatusa = (TextView) (ll_buttons).getChildAt(1);
		txtStatusa.setText(R.string.parallel);
		txtStatusb.setText(R.string.serial);
		txtStatusa.setOnClickListener(this);
		txtStatusb.setOnClickListener(this);
		// The container and both options feed the same gesture detector, so a fling that starts on
		// either option is seen.
		ll_buttons.setOnTouchListener(this);
		txtStatusa.setOnTouchListener(this);
		txtStatusb.setOnTouchListener(this);

		gestureDetector = new GestureDetector(context, this);

		addView(ll_buttons);
	}

	public boolean isIsbefore() {
		return isbefore;
	}

	public void setIsbefore(boolean isbefore) {
		this.isbefore = isbefore;
	}

	@Override
	public void onClick(View v) {
		if (v == txtStatusb) {
			pushTypeB();
		} else if (v == txtStatusa) {
			pushTypeA();
		}
	}

	private void pushTypeB() {
		ismultiple = false;
		txtStatusb.setTextColor(Color.BLACK);
		// In both push methods the unselected option gets this colour and the selected one gets
		// black.
		txtStatusa.setTextColor(-986896);
		ll_buttons.setBackgroundResource(R.drawable.switch_state_b);
	}

	private void pushTypeA() {
		ismultiple = true;
		txtStatusb.setTextColor(-986896);
		txtStatusa.setTextColor(Color.BLACK);
		ll_buttons.setBackgroundResource(R.drawable.switch_state_a);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Listeners given to this row are attached to the inherited icon view instead of the row
		// itself.
		iconImageView.setOnClickListener(l);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false for the down event because onDown does, so the options' own click handling
		// still runs.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	/**
	 * Velocity is in pixels per second: 350 selects parallel, -350 selects serial, and 150 changes
	 * nothing and returns false.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 向右滑动切换为并联，向左滑动切换为串联
		if (velocityX > 200) {
			pushTypeA();
		} else if (velocityX < -200) {
			pushTypeB();
		} else {
			System.out.println(velocityX);
			return false;
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
