/*
 * Places a WARow4Item and a right-arrow image side by side, centred vertically; callers fill the
 * row through getLeftView.
 */
package wa.android.crm.commonform.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import wa.android.libs.row4itemview.WARow4Item;
import wa.android.yonyoucrm.R;

/** A four-value row (WARow4Item) with an arrow on its right, for rows that open more. */
public class WARow4ItemWithArrow extends LinearLayout {

	private WARow4Item leftView;

	public WARow4ItemWithArrow(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		leftView = new WARow4Item(context);
		// Width 0 with weight 1 gives the four-value part all the space the arrow leaves.
		addView(leftView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		ImageView arrow = new ImageView(context);
		arrow.setImageResource(R.drawable.arrow_right);
		// 8 dp converted to pixels: at density 2.0 the padding is 16 px on each side.
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		arrow.setPadding(pad, 0, pad, 0);
		addView(arrow, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public WARow4Item getLeftView() {
		return leftView;
	}
}
