/*
 * Callback that receives a labelled numeric result, plus a separate end notification.
 */
package wa.android.libs.commonform.formular;

public interface OnExpressionCalcListener {

	public void onExpressionCalcResult(String label, double result);
	
	public void onCalcEnd();
}
