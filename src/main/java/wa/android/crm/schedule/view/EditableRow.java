/*
 * Builds a fixed-height horizontal form row in code: a small required-field star, a one-line title
 * of fixed width and a right-aligned value that fills the rest. setValue fills both texts and sets
 * the star; setIsNotNull can change the star later.
 */
package wa.android.crm.schedule.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.yonyoucrm.R;

public class EditableRow extends LinearLayout {

	private TextView titleView;
	private TextView valueView;
	private ImageView star;
	private Context context;

	/**
	 * initView runs in the constructor, so the child views exist before any setValue call.
	 */
	public EditableRow(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * This form always marks the row as required by showing the star.
	 */
	public void setValue(String title, String value) {
		titleView.setText(title);
		valueView.setText(value);
		setIsNotNull(true);
	}

	public void setValue(String title, String value, Boolean isNotNull) {
		titleView.setText(title);
		valueView.setText(value);
		setIsNotNull(isNotNull);
	}

	private void initView() {
		// The row is 48dp tall, converted with dp2px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dp2px(48));
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setLayoutParams(params);
		this.setOrientation(HORIZONTAL);
		star = new ImageView(context);
		star.setBackgroundResource(R.drawable.cf_cell_ic_requiredfields);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				dp2px(8), dp2px(8));
		params1.setMargins(dp2px(8), 0, 0, 0);
		star.setLayoutParams(params1);
		addView(star);
		// INVISIBLE rather than GONE keeps the star's 8dp box and margin in the layout, so the
		// title stays at the same place whether or not the star shows.
		star.setVisibility(View.INVISIBLE);

		titleView = new TextView(context);
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		// Title is fixed at 80dp wide and ends in an ellipsis when longer.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				dp2px(80), LayoutParams.WRAP_CONTENT);
		titleView.setGravity(Gravity.LEFT);
		titleView.setTextColor(context.getResources().getColor(
				com.galnovex.utils.R.color.list_text_black));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		titleView.setLayoutParams(params2);

		addView(titleView);
		valueView = new TextView(context);
		valueView.setSingleLine();
		valueView.setEllipsize(TextUtils.TruncateAt.END);

		// The value takes the width left after the star and title, with 8dp on the left and 16dp
		// on the right.
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params3.setMargins(dp2px(8), 0, dp2px(16), 0);
		valueView.setGravity(Gravity.RIGHT);
		valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		valueView.setTextColor(context.getResources().getColor(
				com.galnovex.utils.R.color.list_text_blue));
		valueView.setLayoutParams(params3);
		addView(valueView);

	}

	public void setIsNotNull(Boolean isNotNull) {
		// A null Boolean throws NullPointerException when unboxed here.
		if (isNotNull) {
			star.setVisibility(View.VISIBLE);
		} else {
			star.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Multiplies by screen density and truncates; at density 1.5, 8dp gives 12px and 48dp gives
	 * 72px.
	 */
	private int dp2px(int dp) {
		float scle = getResources().getDisplayMetrics().density;
		return (int) (dp * scle);
	}
}
