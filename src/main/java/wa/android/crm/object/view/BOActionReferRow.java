/*
 * A plain form row that shows a title and a value in the shared common row layout. Unlike the date
 * rows it installs no click listener and leaves the arrow icon as the layout defines it. setValue
 * and getValue only replace or read the shown text.
 */
package wa.android.crm.object.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.yonyoucrm.R;

public class BOActionReferRow extends LinearLayout {
	private TextView titleText;

	private TextView valueText;

	private Context context;

	private LayoutInflater layoutInflater;

	public BOActionReferRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView("", "");
	}

	public BOActionReferRow(Context context, AttributeSet attrs, String titleText, String valueText) {
		super(context, attrs);
		this.context = context;
		initView(titleText, valueText);
	}

	private void initView(String title, String value) {
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root the XML root's layout attributes are dropped, so the row is added with
		// default LinearLayout params.
		View layout = layoutInflater.inflate(R.layout.layout_bo_view_common, null);

		titleText = (TextView) layout.findViewById(R.id.bocommon_view_name);
		valueText = (TextView) layout.findViewById(R.id.bocommon_view_text_view);

		titleText.setText(title);
		valueText.setText(value);

		addView(layout);
	}

	public void setValue(String value) {
		valueText.setText(value);
	}

	public String getValue() {
		return valueText.getText().toString();
	}
}
