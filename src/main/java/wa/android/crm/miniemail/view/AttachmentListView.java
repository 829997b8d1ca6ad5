/*
 * Builds the row in code rather than from a layout. It is a white horizontal strip with 10dp
 * padding holding a title, a gray size label and a right arrow. The title takes whatever width the
 * other two leave. Callers fill it through setTitle and setSize, or change the exposed TextViews
 * directly.
 */
package wa.android.crm.miniemail.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.yonyoucrm.R;

/** One attachment row of a mail: its name, its size and an arrow to open it. */
public class AttachmentListView extends LinearLayout {

	private TextView titleTextView;
	private TextView sizeTextView;
	private ImageView arrowImageView;

	public AttachmentListView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.WHITE);
		// Converts 10dp to pixels, e.g. density 3.0 gives 30 px. The same value pads the row and
		// both sides of the size label.
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		titleTextView = new TextView(context);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		titleTextView.setTextColor(Color.BLACK);
		// Kept to one line so a long file name does not make the row taller.
		titleTextView.setSingleLine(true);
		// Width 0 with weight 1 means the title gets the space left after the size label and the
		// arrow take their natural widths.
		addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		sizeTextView = new TextView(context);
		sizeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		sizeTextView.setTextColor(Color.GRAY);
		sizeTextView.setPadding(pad, 0, pad, 0);
		addView(sizeTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		arrowImageView = new ImageView(context);
		arrowImageView.setImageResource(R.drawable.arrow_right);
		addView(arrowImageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Returns the live view, so changes made through it appear on the row at once.
	 */
	public TextView getTitleTextView() {
		return titleTextView;
	}

	public TextView getSizeTextView() {
		return sizeTextView;
	}

	public void setTitle(String title) {
		titleTextView.setText(title);
	}

	public void setSize(String size) {
		sizeTextView.setText(size);
	}

	/** Drops the arrow, for a row that opens nothing (the "add attachment" row). */
	public void remove() {
		removeView(arrowImageView);
	}
}
