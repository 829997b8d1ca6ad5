/*
 * Builds three fixed children in order, the title, a vertical rowsView and the foot, and puts
 * every row and separator into rowsView, so the title stays above and the foot below however many
 * rows are added. Title and foot start hidden and show only through setTitle and setFoot. Paddings
 * and the gray come from one WARowStyle.
 */
package wa.android.libs.groupview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A titled group of rows in a detail panel: a title line, the rows (optionally split by
 * separators) on a white ground, and an optional foot line.
 */
public class WAGroupView extends LinearLayout {
	private TextView titleView;
	private LinearLayout rowsView;
	private TextView footView;
	private final WARowStyle style;

	public WAGroupView(Context context) {
		this(context, null);
	}

	public WAGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		style = new WARowStyle(context);
		setOrientation(VERTICAL);
		// Fills the parent's width; a parent that adds this view with its own params replaces
		// these.
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		titleView = new TextView(context);
		LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(tp);
		titleView.setPadding(style.getRowPaddingLeft(), style.getCommonPadding(), style.getRowPaddingRight(),
				style.getCommonPadding());
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		titleView.setTextColor(style.getColorgray());
		titleView.setVisibility(GONE);
		// super.addView is used for the fixed children; rows must go in through addRow, since
		// addView is not redirected and would put a view below the foot.
		super.addView(titleView);

		rowsView = new LinearLayout(context);
		rowsView.setOrientation(VERTICAL);
		rowsView.setBackgroundColor(Color.WHITE);
		rowsView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(rowsView);

		footView = new TextView(context);
		footView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// No bottom padding on the foot, unlike the title line.
		footView.setPadding(style.getRowPaddingLeft(), style.getCommonPadding(), style.getRowPaddingRight(), 0);
		footView.setTextColor(style.getColorgray());
		footView.setVisibility(GONE);
		super.addView(footView);
	}

	/** The group's title; an empty or null title hides the title line. */
	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
	}

	/** The group's title; the title line shows when show is true. */
	public void setTitle(String title, boolean show) {
		titleView.setText(title);
		titleView.setVisibility(show ? VISIBLE : GONE);
	}

	public TextView getTitleView() {
		return titleView;
	}

	/** Adds one row under the rows added before. */
	public void addRow(View row) {
		rowsView.addView(row);
	}

	/** Adds a thin line between the rows before and after it. */
	public void addRowSeparator() {
		View line = new View(getContext());
		line.setBackgroundColor(Color.parseColor("#E5E5E5"));
		// 1 pixel high and started at the rows' left padding, so the line does not reach the left
		// edge.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lp.leftMargin = style.getRowPaddingLeft();
		line.setLayoutParams(lp);
		rowsView.addView(line);
	}

	/** Takes the rows out, for new ones to be added; the title and foot lines stay. */
	@Override
	public void removeAllViews() {
		// The title and foot keep their text and visibility.
		rowsView.removeAllViews();
	}

	/** Number of rows (separators included). */
	public int getRowCount() {
		return rowsView.getChildCount();
	}

	/** A foot line under the rows; shown when show is true. */
	public void setFoot(String text, boolean show) {
		footView.setText(text);
		footView.setVisibility(show ? VISIBLE : GONE);
	}
}
