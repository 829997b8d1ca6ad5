/*
 * Builds one cell of a bottom tab bar: an icon centred above a 10sp grey caption, inside an inner
 * layout that takes an equal share of the screen width and is 48dp high. Callers set the icon, the
 * caption, its colour and a code string kept with the cell. setHaveScrollbar decides how onMeasure
 * treats the height limit.
 */
package wa.android.task.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 底部topbar 每个按钮布局。
 *
 *
 */
public class BottomGridView extends RelativeLayout{
	private ImageView btn;
	private TextView text;
	private int count;
	private String code;
	private Context context;
	private ImageView image;

	public BottomGridView(Context context,int count){
		super(context);
		this.count = count;
		this.context = context;
		RelativeLayout relativelayout = new RelativeLayout(context);
		// The width is in pixels, so a 1080-pixel screen with count 4 gives cells 270 pixels wide,
		// and density 3 makes them 144 pixels tall; a count of zero would divide by zero.
		int screenWidth = ((WindowManager) context.getSystemService("window"))
				.getDefaultDisplay().getWidth();
		float density = getResources().getDisplayMetrics().density;
		relativelayout.setLayoutParams(new LayoutParams(screenWidth / count,
				(int) (48 * density)));
		btn = new ImageView(context);
		text = new TextView(context);
		relativelayout.addView(btn);
		relativelayout.addView(text);
		RelativeLayout.LayoutParams btnlayout = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnlayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		btn.setLayoutParams(btnlayout);
		// The id lets the caption's BELOW rule refer to the icon.
		btn.setId(1001);

		RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) (16 * density));
		textLp.addRule(RelativeLayout.BELOW, btn.getId());
		textLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		text.setLayoutParams(textLp);

		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		text.setTextColor(Color.rgb(143, 143, 143));
		addView(relativelayout);
	}

	public String getText(){
		return (String) text.getText();
	}

	public void setText(String t){
		this.text.setText(t);
	}

	public void setTextColor(int color){
		text.setTextColor(color);
	}

	public void setFocused(){
	}

	@Override
	public void clearFocus(){
		// Only clears the background; super.clearFocus is not called, so focus itself is left
		// where it is.
		setBackgroundResource(0);
	}

	public void setImage(int image){
		btn.setBackgroundResource(image);
	}
	private boolean haveScrollbar = false;
	public void setHaveScrollbar(boolean b) {
		haveScrollbar = b;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!haveScrollbar) {
			// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, so with AT_MOST
			// the cell may grow to its full content height whatever limit the parent passed.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}
		else super.onMeasure(widthMeasureSpec,heightMeasureSpec);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
