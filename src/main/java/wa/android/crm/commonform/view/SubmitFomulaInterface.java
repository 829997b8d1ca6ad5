/*
 * Callback for a field's text change with source key, values and header flag.
 */
package wa.android.crm.commonform.view;

public interface SubmitFomulaInterface {
	public void handleEditTextChange(String fromKey, String fromValue,
			String value, boolean isheader);

}
