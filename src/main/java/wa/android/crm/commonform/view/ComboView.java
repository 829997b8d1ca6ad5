/*
 * A horizontal 44dp row showing a single- or multi-choice selector image, chosen by ismulti,
 * followed by a gray 16sp single-line label that ends with an ellipsis when too long.
 */
package wa.android.crm.commonform.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovex.utils.R;

import wa.android.libs.groupview.WARowStyle;

public class ComboView extends LinearLayout {

	private TextView nameTextView;
	private ImageView selView;
	private Context context;
	private boolean ismulti;

	public ImageView getRightView() {
		return selView;
	}

	/**
	 * Only swaps the reference returned by getRightView; the image added as a child in init stays
	 * in the layout.
	 */
	public void setRightView(ImageView rightView) {
		this.selView = rightView;
	}

	public ComboView(Context context, boolean ismulti) {
		super(context);
		this.context = context;
		this.ismulti = ismulti;
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dp2px(44)));
		WARowStyle rowStyle = new WARowStyle(context);
		setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams params = null;

		// 显示视图
		selView = new ImageView(context);
		selView.setBackgroundResource(ismulti ? R.drawable.cf_choose_multi_selector
				: R.drawable.cf_choose_only_selector);
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 16dp before the indicator and 12dp between it and the label.
		params.setMargins(dp2px(16), 0, dp2px(12), 0);
		addView(selView, params);

		nameTextView = new TextView(context);
		nameTextView.setSingleLine();
		nameTextView.setEllipsize(TextUtils.TruncateAt.END);
		nameTextView.setTextColor(rowStyle.getColorgray());
		nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		addView(nameTextView);
	}

	public void setValue(String name) {
		nameTextView.setText(name);
	}

	/**
	 * Rounds to the nearest pixel: 12dp at density 1.33 gives 15.96 + 0.5 = 16.46, cast to 16.
	 */
	public int dp2px(float dpvalue) {
		float scale = context.getResources()
				.getDisplayMetrics().density;
		return (int) (dpvalue * scale + 0.5f);
	}
}
