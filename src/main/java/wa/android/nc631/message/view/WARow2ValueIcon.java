/*
 * Builds a horizontal row with two stacked single-line texts that fill the free width, followed by
 * a trailing arrow icon. Padding comes from WARowStyle, and setValue fills the two texts.
 */
package wa.android.nc631.message.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.libs.contacts.R;
import wa.android.libs.groupview.WARowStyle;

/**
 * <pre>
 * 描述: 单标签+单值+图标组件
 * </pre>
 */
public class WARow2ValueIcon extends LinearLayout {

	private Context context;
	private TextView value1;
	private TextView value2;

	/**
	 * 构造函数.
	 */
	public WARow2ValueIcon(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * initialize.
	 */
	private void init() {

		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setOrientation(LinearLayout.HORIZONTAL);
		// The row sets its own full-width, wrap-height params; a parent that adds it with other
		// params replaces them.
		this.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		WARowStyle rowStyle = new WARowStyle(context);
		this.setPadding(rowStyle.getRowPaddingLeft(), rowStyle.getRowPaddingTop(), rowStyle.getRowPaddingRight(), rowStyle.getRowPaddingBottom());

		LinearLayout valuecontainer = new LinearLayout(context);
		// A width of 0 with weight 1 gives the text column all the width the icon leaves, so long
		// text is cut with an ellipsis instead of pushing the icon off the row.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.weight=1;
		valuecontainer .setOrientation(LinearLayout.VERTICAL);
		valuecontainer.setLayoutParams(params1);
		{
			value1 = new TextView(context);
			// Each text is limited to one line and ends in an ellipsis when too long.
			value1.setMaxLines(1);
			value1.setEllipsize(TextUtils.TruncateAt.END);
			value1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			value1.setTextColor(Color .parseColor("#333333"));
			valuecontainer.addView(value1);
		}
		{
			value2 = new TextView(context);
			value2.setMaxLines(1);
			value2.setEllipsize(TextUtils.TruncateAt.END);
			value2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			value2.setTextColor(Color.parseColor("#666666"));
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The 6 px top margin is in raw pixels, so the gap between the two lines looks smaller
			// on denser screens.
			params2.setMargins(0, 6, 0, 0);
			value2.setLayoutParams(params2);
			valuecontainer.addView(value2);
		}

		final ImageView iconImageView = new ImageView(context);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		iconImageView.setLayoutParams(params2);
    	// The drawable is set as the background, so with wrap content the icon takes the
    	// drawable's intrinsic size.
    	iconImageView.setBackgroundResource(R.drawable.wadetail_row_array);
		
		
		this.addView(valuecontainer);
		this.addView(iconImageView);
	}

	public void setValue(String svalue1 ,String svalue2) {
		value1.setText(svalue1);
		value2.setText(svalue2);
	}
}
