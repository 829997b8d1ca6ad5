/*
 * Pairs an AttachmentListView with an icon to its left, set 10dp from the left edge. The icon
 * starts as the delete drawable. Callers reach it through getLeftIconImageView to swap it or
 * attach a click listener.
 */
package wa.android.crm.miniemail.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import wa.android.yonyoucrm.R;

/** An attachment row of the mail being written: an icon on the left (remove, or add) and the row. */
public class AttachmentView extends LinearLayout {

	private ImageView leftIconImageView;

	public AttachmentView(Context context, AttachmentListView row) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		leftIconImageView = new ImageView(context);
		// Set as the background, so an image later set with setImageResource draws on top of it
		// rather than replacing it.
		leftIconImageView.setBackgroundResource(R.drawable.cell_ic_delete);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		iconParams.leftMargin = pad;
		addView(leftIconImageView, iconParams);
		// Width 0 with weight 1 lets the row fill everything the icon leaves.
		addView(row, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public ImageView getLeftIconImageView() {
		return leftIconImageView;
	}
}
