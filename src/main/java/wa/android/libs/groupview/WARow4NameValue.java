/*
 * Lays out a horizontal name/value row at least 48 dp tall, with a 90 dp name column on the left
 * and a value of up to two lines beside it. setValue fills both text views and keeps the value
 * string, which a long press or double tap sends to FillScreenActivity under the extra "checkText"
 * for full-screen viewing. Both text views are ValueText instances that shrink their text once it
 * wraps.
 */
package wa.android.libs.groupview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.libs.clickFillScreen.FillScreenActivity;

public class WARow4NameValue extends LinearLayout {
	private TextView nameTextView;
	private TextView valueTextView;
	private Context context;
	private GestureDetector doubleGestureListener;
	private OnTouchListener onTouchListener;
	private String value;
	public WARow4NameValue(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private int dp2px(int dp){
		float mScale = getResources().getDisplayMetrics().density;
		return (int)(dp*mScale);
	}

	private void init(){
		new WARowStyle(this.context);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(layoutParams);
		this.setMinimumHeight((int)(48 * getResources().getDisplayMetrics().density));
		nameTextView = new ValueText(context);
		// The name column has a fixed width so values in stacked rows line up; with 16 dp before
		// and 8 dp after, each value starts 114 dp from the left edge.
		layoutParams =new LayoutParams((int)(90 * getResources().getDisplayMetrics().density), LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(dp2px(16), 0, dp2px(8), 0);
		
		nameTextView.setLayoutParams(layoutParams);
		nameTextView.setEllipsize(TextUtils.TruncateAt.END);
		valueTextView = new ValueText(context);
		valueTextView.setMaxLines(2);
		valueTextView.setEllipsize(TextUtils.TruncateAt.END);
		
		nameTextView.setGravity((Gravity.RIGHT));
		nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		nameTextView.setTextColor(Color.parseColor("#666666"));
        nameTextView.setGravity(Gravity.LEFT);
		valueTextView.setGravity(Gravity.LEFT);
		valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		valueTextView.setTextColor(Color.parseColor("#333333"));
		
		// Reads the value field at press time, so it reflects the latest setValue call; returning
		// false reports the long press as not consumed.
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, FillScreenActivity.class);
				intent.putExtra("checkText", value);
				context.startActivity(intent);
				return false;
			}
		});
		addView(nameTextView);
		addView(valueTextView);
	}
	
	
	public void setValue(String name, String value){
		nameTextView.setText(name);
		valueTextView.setText(value);
		// Kept so the long-press and double-tap handlers pass the full string rather than the
		// possibly ellipsized text on screen.
		this.value = value;
	}
	
	//capture the double click event
	class OnDoubleClick extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Intent intent = new Intent();
			intent.setClass(context, FillScreenActivity.class);
			intent.putExtra("checkText", value);
			context.startActivity(intent);
			return false;
		}
	}
	
	class OnTouchListener implements android.view.View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Forwards every touch to the gesture detector and reports whether it consumed the
			// event.
			return doubleGestureListener.onTouchEvent(event);
		}
		
	}
	
	// shrinks the text when it wraps onto two or more lines
	private class ValueText extends TextView{
		public ValueText(Context context){
			super(context);
		}
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// The first measure uses the current size; when the text wraps onto two or more lines
			// the size drops to 12 sp and the view is measured again so its dimensions match the
			// smaller text.
			if(getLineCount()>=2 && getTextSize()!=12){
				setTextSize(12);
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}


	public TextView getNameTextView() {
		return nameTextView;
	}


	public void setNameTextView(TextView nameTextView) {
		// Only swaps the reference: the view already added to the row stays on screen, while
		// setValue and the getter then use the new one.
		this.nameTextView = nameTextView;
	}


	public TextView getValueTextView() {
		return valueTextView;
	}


	public void setValueTextView(TextView valueTextView) {
		this.valueTextView = valueTextView;
	}
	
}
