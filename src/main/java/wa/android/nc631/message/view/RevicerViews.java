/*
 * Builds, in code, a horizontal, vertically centred row that holds a receiver label TextView
 * followed by a Button showing the given text.
 */
package wa.android.nc631.message.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.libs.contacts.R;

/**
 * Shows the receiver label, then the receiver text on a button.
 */
public class RevicerViews extends LinearLayout {

	/**
	 * Holds the TextView that shows the receiver label string, not an image.
	 */
	private TextView leftIconImageView;

	private Button attachmentListView;

	public RevicerViews(Context context,String text) {
		super(context);

		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams lp = null;
		leftIconImageView = new TextView(context);
		leftIconImageView.setText(R.string.msg_detail_receiver);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		leftIconImageView.setLayoutParams(lp);
		this.addView(leftIconImageView);

		// The button is added without layout params, so the horizontal LinearLayout's default of
		// wrap content in both directions applies.
		attachmentListView = new Button(context);
		attachmentListView.setText(text);
		this.addView(attachmentListView);

		this.setVisibility(View.VISIBLE);
	}

	public TextView getLeftIconImageView() {
		return leftIconImageView;
	}
}
