/*
 * A tappable row that asks the hosting CommonFormActivity to run a form action for it. The
 * activity writes the answer back through showResult and can clear it with reset. Nothing from
 * this field is saved, and it is never mandatory.
 */
package wa.android.crm.commonform.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import wa.android.crm.commonform.activity.CommonFormActivity;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.yonyoucrm.R;

/**
 * A field that runs an action of the form when tapped (CommonFormActivity.requestCFAction) and
 * shows its answer (showResult). It saves nothing.
 */
public class CFActionView extends AbsCommonFormView implements View.OnClickListener {

	private TextView eView;
	private ImageView rightArray;

	public CFActionView(Context context, ElementDataVO viewAttribute) {
		super(context, viewAttribute);
		View root = layoutInflater.inflate(R.layout.layout_cf_view_refer, this, true);
		eView = (TextView) root.findViewById(R.id.cf_view_text_view);
		rightArray = (ImageView) root.findViewById(R.id.cf_view_right_array);
		setOnClickListener(this);
	}

	/** Forgets the last answer. */
	public void reset() {
		eView.setText("");
		rightArray.setVisibility(View.VISIBLE);
	}

	public void showResult(String result) {
		eView.setText(result);
	}

	@Override
	public AbsFieldValue getValue() {
		// Returning null keeps the action out of the saved values, and the base draft stores a
		// null value for it.
		return null;
	}

	@Override
	public void setDefaultValue(String pk, String value) {
		eView.setText(value == null ? "" : value);
	}

	@Override
	public boolean isCanNull() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Taps in any other host are ignored, and no isEdit check is made before the request.
		if (getContext() instanceof CommonFormActivity) {
			((CommonFormActivity) getContext()).requestCFAction(this);
		}
	}
}
