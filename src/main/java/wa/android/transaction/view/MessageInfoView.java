/*
 * Builds a horizontal row showing a label, a value and an arrow icon that starts hidden, with
 * every child created in code at construction. setValue fills the label (adding a colon) and the
 * value, while setTitle and setSize set either text unchanged. setVisibility on this row is
 * redirected to the arrow alone, so the row itself stays on screen. The setters for the three
 * child fields only repoint the fields; the views added in init stay the displayed children.
 */
package wa.android.transaction.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.app.transaction.R;

public class MessageInfoView extends LinearLayout {

	private TextView titleTextView;
	private TextView sizeTextView;
	private ImageView rightIconImageView;
	/**
	 * Kept for creating the children in init and for dpToPx.
	 */
	private Context context;

	
	
	public MessageInfoView(Context context) {
		super(context);
		this.context = context;
		// init must run after context is stored, because every child view is created from it.
		this.init();
	}

	//初始化所有需要涉及的组件
	private void init(){
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// FILL_PARENT makes the row span its parent's width; its height follows the tallest child.
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// Raw pixels, not dp, so the indent looks smaller on denser screens.
		this.setPadding(30, 0, 0, 0);

		//两个textview的layoutParams
		{
			//title
			titleTextView = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The 10 px above and below the title set the row's height.
			params.setMargins(0, 10, 0, 10);
			titleTextView.setLayoutParams(params);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
			
			
			//内容
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			sizeTextView = new TextView(context);
			sizeTextView.setLayoutParams(params1);
			sizeTextView.setPadding(30, 0, 0, 0);
			sizeTextView.setTextColor(getResources().getColor(R.color.buleword));
			sizeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
			
			
			titleTextView.setTextColor(getResources().getColor(R.color.msg_detail_title));
			// This replaces the buleword color set above, so msg_content_2 is the color shown.
			sizeTextView.setTextColor(getResources().getColor(R.color.msg_content_2));
			
			sizeTextView.setGravity(Gravity.LEFT);
			// Replaces the LEFT gravity just set, so the value text is right-aligned inside its
			// own wrap_content width.
			sizeTextView.setGravity(Gravity.RIGHT);
		}
			
		//rightIconImageView
		{
			rightIconImageView = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rightIconImageView.setLayoutParams(lp);
			// The margin is changed after setLayoutParams, but on the same params object, so it
			// still applies at layout; 8 dp gives 16 px at density 2.0.
			lp.setMargins(0, 0, (int) (8.0F * getResources().getDisplayMetrics().density), 0);
			rightIconImageView.setBackgroundResource(R.drawable.arrow_right);
			rightIconImageView.setVisibility(View.GONE);
		}
	
		// 添加到父布局
		addView(titleTextView);
		addView(sizeTextView);
		addView(rightIconImageView);			

	}
	
	// 只控制右侧箭头图标的显示
	public void setVisibility(int visibility){
		// The row itself is never hidden by this call, and values other than GONE and VISIBLE,
		// such as INVISIBLE, are ignored.
		if(visibility == View.GONE){
			rightIconImageView.setVisibility(View.GONE);
		}else if(visibility == View.VISIBLE){
			rightIconImageView.setVisibility(View.VISIBLE);
		}
	}
	
	
	//设置内容
	public void setValue(String title, String value){
		// For ("Size", "2MB") the row shows "Size:" followed by "2MB".
		titleTextView.setText(title + ":");
		sizeTextView.setText(value);
	}



	public TextView getTitleTextView() {
		return titleTextView;
	}

	public void setTitleTextView(TextView titleTextView) {
		this.titleTextView = titleTextView;
	}

	public TextView getSizeTextView() {
		return sizeTextView;
	}

	public void setSizeTextView(TextView sizeTextView) {
		this.sizeTextView = sizeTextView;
	}

	public ImageView getRightIconImageView() {
		return rightIconImageView;
	}

	public void setRightIconImageView(ImageView rightIconImageView) {
		this.rightIconImageView = rightIconImageView;
	}
	
	public void setTitle(String title){
		titleTextView.setText(title);
	}

	
	public void setSize(String title){
		sizeTextView.setText(title);
	}
	
	public void setValueColor(int color){
		sizeTextView.setTextColor(color);
	}
	
	/**
	 * 设置item的父布局的点击事件
	 */
	public static  interface ItemOnClickListener{
			public void onClick(View v);
	}


	public int dpToPx(int dp) { 
	    // The cast truncates, so 5 dp at density 1.5 gives 7 px, not 7.5.
	    return (int) (dp * context.getResources().getDisplayMetrics().density); 
	} 

}
