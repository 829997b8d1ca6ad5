/*
 * The constructor keeps none of the activity, filter condition or listener it receives, and
 * getView always returns null.
 */
package wa.android.crm.object.view;

import android.view.View;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.object.data.FilterConditionVO;

public class DateForFilterView {

	public DateForFilterView(BaseActivity mContext, FilterConditionVO filterConditionVO, SortAndFilterView.onFilterClickListener mFilterListener) {
		
	}

	public View getView() {
		return null;
	}

}
