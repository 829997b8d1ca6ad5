/*
 * A single callback through which an edited field hands its change to the form; the line's
 * position travels as a String, not as an index.
 */
package wa.android.libs.commonform.view;

import wa.android.libs.commonform.data.ResFomulaVO;

/**
 * A form that submits a field's formula when the field's value changes: the new value, the
 * field's formula, the position of the line that holds it and whether the value was deleted.
 */
public interface SubmitFomulaInterface {
	void handleEditTextChange(String value, ResFomulaVO resFomulaVO, String position, boolean isdelete);
}
