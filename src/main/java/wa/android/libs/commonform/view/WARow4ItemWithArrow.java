/*
 * Wraps a WARow4Item and a gray ">" in one horizontal row; values go straight to the WARow4Item,
 * and getLeftView gives it to callers that style it.
 */
package wa.android.libs.commonform.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.libs.row4itemview.WARow4Item;

/**
 * A four-field row with an arrow at its right end, for rows that open a detail.
 */
public class WARow4ItemWithArrow extends LinearLayout {
	private final WARow4Item leftView;

	public WARow4ItemWithArrow(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		leftView = new WARow4Item(context);
		// Width 0 with weight 1 lets the WARow4Item take all the width the arrow leaves over.
		addView(leftView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		TextView arrow = new TextView(context);
		arrow.setText(">");
		arrow.setTextColor(Color.parseColor("#999999"));
		// 16 dp between the arrow and the row's right edge.
		arrow.setPadding(0, 0, (int) (16 * getResources().getDisplayMetrics().density), 0);
		addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public WARow4Item getLeftView() {
		return leftView;
	}

	public void setValue(String... values) {
		leftView.setValue(values);
	}
}
