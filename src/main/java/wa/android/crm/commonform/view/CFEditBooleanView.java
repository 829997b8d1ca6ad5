/*
 * Wraps a check box whose state is saved as Y or N and sent to the formulas each time it changes.
 */
package wa.android.crm.commonform.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import wa.android.crm.commonform.filed.FieldValueCommon;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.yonyoucrm.R;

/** A yes/no field, saved as "Y" or "N". "Y", "true" and "1" read as yes. */
public class CFEditBooleanView extends AbsCommonFormView {

	private CheckBox checkBox;

	public CFEditBooleanView(Context context, ElementDataVO viewAttribute) {
		super(context, viewAttribute);
		View root = layoutInflater.inflate(R.layout.layout_cf_view_boolean, this, true);
		checkBox = (CheckBox) root.findViewById(R.id.cf_view_check);
		// Editability is read once, here. Later changes must go through setEdited, which also
		// toggles the box.
		checkBox.setEnabled(isEdit());
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Any change of state fires this, including one made by setDefaultValue, so
				// loading a value that differs from the current state also notifies the formulas.
				sendFomulaChange(isChecked ? "Y" : "N");
			}
		});
	}

	public static boolean isYes(String value) {
		return value != null && ("Y".equalsIgnoreCase(value.trim()) || "true".equalsIgnoreCase(value.trim())
				|| "1".equals(value.trim()));
	}

	@Override
	public AbsFieldValue getValue() {
		return new FieldValueCommon(getItemKey(), checkBox.isChecked() ? "Y" : "N");
	}

	@Override
	public void setDefaultValue(String pk, String value) {
		// A non-empty pk wins over the text, so pk "N" with text "true" reads as no.
		checkBox.setChecked(isYes(pk != null && pk.length() > 0 ? pk : value));
	}

	@Override
	public void setEdited(boolean isEdit) {
		super.setEdited(isEdit);
		checkBox.setEnabled(isEdit);
	}
}
