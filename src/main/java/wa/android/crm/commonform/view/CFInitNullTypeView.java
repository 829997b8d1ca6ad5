/*
 * Form element with no visible widget that carries hidden function parameters. getValue reports
 * the element's configured default under its item key. setDefaultValue writes the incoming value
 * into the group's shared funInfoTemp, picking the setter by item key.
 */
package wa.android.crm.commonform.view;

import android.annotation.SuppressLint;
import android.content.Context;

import wa.android.crm.commonform.filed.FieldValueCommon;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.filed.AbsFieldValue;

@SuppressLint("ViewConstructor")
public class CFInitNullTypeView extends AbsCommonFormView {
	
	public CFInitNullTypeView(Context context, ElementDataVO data) {
		super(context, data);
	}

	@Override
	public AbsFieldValue getValue() {
		FieldValueCommon mAbsFieldValue = null;
		try {
			String value = "";
			// Without view attributes the field is submitted with an empty string instead of a
			// default.
			if (viewAttribute != null) {
				value = viewAttribute.getDefaultValue();
			}
			mAbsFieldValue = new FieldValueCommon(getItemKey(), value);
		} catch (Exception e) {
		}
		// Stays null if building the field value throws, so callers can receive null.
		return mAbsFieldValue;
	}

	@Override
	public void setDefaultValue(String pk, String value) {
		
		// Only these five item keys are copied; any other key is ignored, and pk is never used.
		if("orgid".equals(getItemKey())){
			groupView.funInfoTemp.setOrgid(value);
		}else if("funcode".equals(getItemKey())){
			groupView.funInfoTemp.setFuncode(value);
		}else if("bnstype".equals(getItemKey())){
			groupView.funInfoTemp.setBnstype(value);
		}else if("subbnstype".equals(getItemKey())){
			groupView.funInfoTemp.setSubbnstype(value);
		}else if("winid".equals(getItemKey())){
			groupView.funInfoTemp.setWinid(value);
		}
	}
	
	/**
	 * Left empty so the hidden element shows no title.
	 */
	@Override
	public void setTitle(String title) {
	}
}
