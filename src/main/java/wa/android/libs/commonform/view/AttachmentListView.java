/*
 * A horizontal row that shows an attachment's file name in the space left over and its size at the
 * right end, built in code rather than from a layout.
 */
package wa.android.libs.commonform.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One attachment row: its file name and its size.
 */
public class AttachmentListView extends LinearLayout {
	private final TextView titleView;
	private final TextView sizeView;

	public AttachmentListView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.WHITE);
		float density = getResources().getDisplayMetrics().density;
		// 48 and 16 are dp turned into pixels by the display density, e.g. 48 dp is 96 px at
		// density 2.
		setMinimumHeight((int) (48 * density));
		setPadding((int) (16 * density), 0, (int) (16 * density), 0);
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		titleView.setTextColor(Color.parseColor("#333333"));
		titleView.setSingleLine(true);
		// Zero width with weight 1 gives the title all the width the size text leaves, which keeps
		// the size at the right edge.
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		sizeView = new TextView(context);
		sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
		sizeView.setTextColor(Color.parseColor("#999999"));
		addView(sizeView);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setSize(String size) {
		sizeView.setText(size);
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getSizeTextView() {
		return sizeView;
	}
}
