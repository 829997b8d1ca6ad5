/*
 * Lays out a detail row with a fixed-width name and a flexible value, sized by WARowStyle so that
 * rows line up. The texts and colours are set from outside, and both text views are handed out for
 * further styling.
 */
package wa.android.libs.commonform.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.libs.groupview.WARowStyle;

/**
 * A detail row: the name on the left, the value beside it. The value's text is also the one its
 * callers style and read as getSizeTextView (a link's colour, a date to change).
 */
public class NameValueView extends LinearLayout {
	private TextView nameTextView;
	private TextView valueTextView;

	public NameValueView(Context context) {
		this(context, null);
	}

	public NameValueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The style gives the paddings, text sizes and name width; only the 48 dp minimum height
		// and the colours are fixed here.
		WARowStyle style = new WARowStyle(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
		setPadding(style.getRowPaddingLeft(), style.getRowPaddingTop(), style.getRowPaddingRight(),
				style.getRowPaddingBottom());

		nameTextView = new TextView(context);
		nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getNameTextSize());
		nameTextView.setTextColor(Color.parseColor("#666666"));
		nameTextView.setEllipsize(TextUtils.TruncateAt.END);
		// A fixed name width taken from the style lines the values up across rows.
		LayoutParams np = new LayoutParams(style.getNameWidth(), LayoutParams.WRAP_CONTENT);
		np.rightMargin = style.getNamePaddingRight();
		addView(nameTextView, np);

		valueTextView = new TextView(context);
		valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getValueTextSize());
		valueTextView.setTextColor(Color.parseColor("#333333"));
		// Zero width with weight 1 gives the value all the remaining width.
		addView(valueTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
	}

	public void setTitleColor(int color) {
		nameTextView.setTextColor(color);
	}

	public void setValue(String name, String value) {
		nameTextView.setText(name);
		valueTextView.setText(value);
	}

	public void setValueColor(int color) {
		valueTextView.setTextColor(color);
	}

	public TextView getTitleTextView() {
		return nameTextView;
	}

	public TextView getValueTextView() {
		return valueTextView;
	}

	/**
	 * Returns the same view as getValueTextView, so a change made through one shows through the
	 * other.
	 */
	public TextView getSizeTextView() {
		return valueTextView;
	}
}
