/*
 * A single-line text field for a work-plan form whose value is the typed text. The constructor
 * inflates the layout first, so eView exists before any other call, and read-only mode disables
 * the field and sets a fixed text colour.
 */
package wa.android.yonyoucrm.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import wa.android.crm.commonform.filed.FieldValueCommon;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.view.MaxByteLengthEditText;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.PlanItemAttributeVO;

/** 自定义表单  文本框控件  */
public class PlanNormTextEditView extends  AbsNormView {

	private View rootView = null;
	protected EditText  eView = null ;


	public PlanNormTextEditView(Context context,
			PlanItemAttributeVO itemAttributeVO,boolean edit) {
		super(context, itemAttributeVO,edit);
		loadResource(R.layout.layout_cf_view_textedit);

	}

	protected void loadResource(int sourceid) {
		rootView = layoutInflater.inflate(sourceid, null);

		eView = (MaxByteLengthEditText) rootView.findViewById(R.id.cfViewTextEdit);
		// The field is editable only when both isEdit() and the edit flag hold.
		if(isEdit() && edit){
			eView.setEnabled(true);
		}else{
			eView.setEnabled(false);
			eView.setTextColor(-4868683);
		}
		addView(rootView);
	}

	/**
	 * Returns null if the FieldValueCommon constructor throws.
	 */
	@Override
	public AbsFieldValue getValue() {
		FieldValueCommon fieldValueCommon ;
		String defaultValue = eView.getText().toString();
		try {
			fieldValueCommon = new FieldValueCommon(
					getItemkey(), defaultValue);
		} catch (Exception e) {
			fieldValueCommon = null ;
		}
		return fieldValueCommon ;
	}

	@Override
	public void setDefaultValue(String defaultPk, String defaultString) {
		// Editable fields are right-aligned and read-only ones left-aligned.
		if(edit){   
			eView.setGravity(Gravity.RIGHT);
		}else{
			eView.setGravity(Gravity.LEFT);
		}
		if(defaultString != null && !defaultString.equals("")){
			eView.setText(defaultString);
			// Puts the cursor after the last character, e.g. at 5 for "hello".
			eView.setSelection(defaultString.length());
		}else{
			eView.setText("");
		}
	}

	/**
	 * Result intents are ignored.
	 */
	@Override
	public void processResultIntent(Intent data,int resultCode) {
	
	}

	@Override
	public void setTitle(String title){
		// cfViewName is looked up in the layout inflated by loadResource.
		TextView tv = (TextView)findViewById(R.id.cfViewName);
		tv.setText(title);
		super.setTitle(title);
	}
}
