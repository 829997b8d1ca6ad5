/*
 * Opens on the "mypieces" list with no status code and at once requests its buttons and first
 * page.
 */
package wa.android.tasklist.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class V63TaskReadListFragment extends V63TaskListBaseFragment {
    
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setInitData(getActivity());
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void setInitData(Context context) {
		super.setInitData(context);
		// The dialog created by super.setInitData is shown until the handler's reply closes it.
		progressDlg.show();
		currentStatusCode = "";
		currentStatusKey = "mypieces";
		dp.getTaskListandButtonList(currentStatusKey,currentStatusCode, getCurrentDate(),currentStartLine, pageSize,ACTION_GET_BUTTON);
	}
	
	
}
