/*
 * Builds a vertical, white-backed panel that stacks caller-supplied rows and picks each row's
 * background by its position, so the group reads as one card with a top, middles and a bottom. The
 * size field counts added rows and previousView holds the last one, whose background each later
 * add call rewrites once it is no longer last. The constructors also read the screen width to
 * choose a title text size and build a hidden title view. Clearing the panel resets the count so
 * the next row starts a fresh group.
 */
package wa.android.libs.groupview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.common.libs.R;

public class WAMessageInfoPanelView extends WAGroupView {
	private TextView titleView;
	protected Context context;
	private int size;
	private static final int TEXT_SIZE_TITLE_W480 = 16;
	private static final int TEXT_SIZE_TITLE_W720 = 24;
	private static final int Text_SIZE_TITLE_W1020 = 36;
	/**
	 * Static, so the size chosen by the most recently constructed panel is shared by every
	 * instance.
	 */
	private static int TEXT_SIZE_TITLE = TEXT_SIZE_TITLE_W480;

	public WAMessageInfoPanelView(Context context) {
		super(context);
		this.context = context;
		initial();
	}

	public WAMessageInfoPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initial();
	}

	// layout control
	private void initial() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// for text size
		int width = wm.getDefaultDisplay().getWidth();
		// Widths below 640 keep 16; a 720-pixel-wide screen gets 24 and a 1080-pixel-wide screen
		// gets 36.
		if (width >= 640) {
			TEXT_SIZE_TITLE = TEXT_SIZE_TITLE_W720;
			if (width >= 1000) {
				TEXT_SIZE_TITLE = Text_SIZE_TITLE_W1020;
			}
		}

		setBackgroundResource(R.drawable.white_background);

		setOrientation(VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// dp2px(0) is 0 at any density, so these margins and the padding below all resolve to
		// zero.
		layoutParams.setMargins(-dp2px(0), dp2px(0), -dp2px(0), 0);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		this.setLayoutParams(layoutParams);
		this.setPadding(dp2px(0), dp2px(0), dp2px(0), dp2px(0));
		// the title view is created hidden and never added to the panel
		titleView = new TextView(context);
		titleView.setVisibility(GONE);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		titleView.setIncludeFontPadding(false);
		titleView.setTextColor(Color.parseColor("#2e99e5"));
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				dp2px(16));
		layoutParams.setMargins((int) (16 * getResources().getDisplayMetrics().density), 0, 
				(int) (16 * getResources().getDisplayMetrics().density), 0);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		titleView.setLayoutParams(layoutParams);
	}

	/**
	 * Truncates to whole pixels; at density 2.0, 16 dp gives 32 px.
	 */
	private int dp2px(int dp) {
		float mScale = getResources().getDisplayMetrics().density;
		return (int) (dp * mScale);
	}

	public String getTitle() {
		return titleView != null ? titleView.getText().toString() : null;
	}

	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(GONE);
	}

	public TextView getTitleView() {
		return titleView;
	}

	private View previousView;

	/**
	 * With no rows the new row gets the single shape; the second row turns the first into the top
	 * and takes the bottom; from the third on, the previous bottom becomes a middle, so only the
	 * last row keeps the bottom shape.
	 */
	public void addRow(View row) {
		if (size == 0)
			row.setBackgroundResource(R.drawable.common_row_single_bg);
		else
			row.setBackgroundResource(R.drawable.common_row_bottom_bg);

		if (size == 1)
			previousView.setBackgroundResource(R.drawable.common_row_top_bg);

		if (size > 1)
			previousView.setBackgroundResource(R.drawable.common_row_mid_bg);
	
		this.addView(row);
		previousView = row;

		size++;
	}
	
	/**
	 * Works like addRow, but a row already set to GONE is styled with the count lowered by one and
	 * then restored, so it does not advance the count; with two rows added, a hidden third sees
	 * size 1, turns the previous row into the top and takes the bottom, and size returns to 2.
	 */
	public void addRowForFrom(View row){
		if (row.getVisibility() != GONE){
			if (size == 0){
				row.setBackgroundResource(R.drawable.common_row_single_bg);
			}else{
				row.setBackgroundResource(R.drawable.common_row_bottom_bg);
			}
			if (size == 1){
				previousView.setBackgroundResource(R.drawable.common_row_top_bg);
			}
			if (size > 1){
				previousView.setBackgroundResource(R.drawable.common_row_mid_bg);
			}
		}else if (row.getVisibility() == GONE){
			size--;
			if (size == 0){
				row.setBackgroundResource(R.drawable.common_row_single_bg);
			}else{
				row.setBackgroundResource(R.drawable.common_row_bottom_bg);
			}
			if (size == 1){
				previousView.setBackgroundResource(R.drawable.common_row_top_bg);
			}
			if (size > 1){
				previousView.setBackgroundResource(R.drawable.common_row_mid_bg);
			}
		}
		this.addView(row);
		previousView = row;

		size++;
	}

	/**
	 * Separators leave the count untouched, so they do not change how later rows are styled.
	 */
	public void addRowSeparator() {
		View child = new View(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		child.setLayoutParams(layoutParams);
		child.setBackgroundResource(R.drawable.wadetail_row_separator);
		addView(child);
	}

	@Override
	public void removeAllViews() {
		// The next added row is styled as single again; previousView is not read while the count
		// is 0.
		super.removeAllViews();
		size = 0;
	}

}
