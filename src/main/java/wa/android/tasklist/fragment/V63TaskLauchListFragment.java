/*
 * Configures the shared task-list fragment to show tasks in the "submit" state and starts loading
 * that list and its buttons.
 */
package wa.android.tasklist.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class V63TaskLauchListFragment extends V63TaskListBaseFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs before the base view is built, so the progress dialog and the request start first.
		setInitData(getActivity());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void setInitData(Context context) {
		super.setInitData(context);
		 
		progressDlg.show();
		currentStatusCode = "";
		currentStatusKey = "submit";
		// Requests the first page for the "submit" key with an empty status code.
		dp.getTaskListandButtonList(currentStatusKey, currentStatusCode,
				getCurrentDate(), currentStartLine, pageSize, "getButtonList");
	}
	
	
	
	

}
