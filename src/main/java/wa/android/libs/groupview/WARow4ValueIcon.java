/*
 * Builds a horizontal row in code: an optional square icon, then a text that takes the rest of the
 * width, with paddings from WARowStyle. The icon starts hidden and shows only after setIcon is
 * given a non-zero resource; setValue changes the text.
 */
package wa.android.libs.groupview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of an icon and a text (e.g. a settings entry).
 */
public class WARow4ValueIcon extends LinearLayout {
	private final ImageView iconView;
	private final TextView valueView;

	public WARow4ValueIcon(Context context) {
		super(context);
		WARowStyle style = new WARowStyle(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// At least 48 dp high whatever the text size; with density 2 that is 96 px.
		setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
		setPadding(style.getRowPaddingLeft(), style.getCommonPadding(), style.getRowPaddingRight(), style.getCommonPadding());
		iconView = new ImageView(context);
		int size = (int) (24 * getResources().getDisplayMetrics().density);
		LayoutParams ip = new LayoutParams(size, size);
		ip.rightMargin = style.getCommonPadding();
		// Gone rather than invisible, so a row without an icon starts its text right at the left
		// padding.
		iconView.setVisibility(GONE);
		addView(iconView, ip);
		valueView = new TextView(context);
		valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getValueTextSize());
		valueView.setTextColor(Color.parseColor("#333333"));
		// Width 0 with weight 1 gives the text all the space left after the icon and its margin.
		addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
	}

	public void setValue(String value) {
		valueView.setText(value);
	}

	/** A resource id of 0 hides the icon. */
	public void setIcon(int resId) {
		if (resId == 0) {
			iconView.setVisibility(GONE);
		} else {
			iconView.setImageResource(resId);
			iconView.setVisibility(VISIBLE);
		}
	}
}
