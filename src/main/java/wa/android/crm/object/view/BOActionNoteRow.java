/*
 * A form row that pairs a title label with an editable EditText for free-form notes. It inflates
 * the note layout with this row as the parent but does not attach it, so the XML root's layout
 * params still apply before addView. setValue and getValue read and write the text the user types.
 */
package wa.android.crm.object.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.yonyoucrm.R;

public class BOActionNoteRow extends LinearLayout {
	private TextView titleText;

	private EditText valueText;

	private Context context;

	private LayoutInflater layoutInflater;

	public BOActionNoteRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView("", "");
	}

	public BOActionNoteRow(Context context, AttributeSet attrs, String titleText, String valueText) {
		super(context, attrs);
		this.context = context;
		initView(titleText, valueText);
	}

	private void initView(String title, String value) {
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this with attachToRoot false builds layout params from the XML root without
		// attaching; addView below is then the only place the layout is added.
		View layout = layoutInflater.inflate(R.layout.layout_bo_view_note, this, false);

		titleText = (TextView) layout.findViewById(R.id.bo_view_name);
		valueText = (EditText) layout.findViewById(R.id.bo_view_text_view);
		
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
