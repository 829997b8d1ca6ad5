/*
 * Indicator bound to a ViewFlow, told of its page switches and scroll offsets.
 */
package wa.android.common.view;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	
	/**
	 * 设置关联的ViewFlow
	 * @param view 要关联的ViewFlow
	 */
    void setViewFlow(ViewFlow view);

    void onScrolled(int h, int v, int oldh, int oldv);

}
