/*
 * Opens on the "ishandled" list. A response saved after login is used first, if there is one;
 * otherwise the buttons and list are requested.
 */
package wa.android.tasklist.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import wa.android.common.App;
import wa.android.common.network.VOHttpResponse;

public class V63TaskMyListFragment extends V63TaskListBaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setInitData(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setInitData(Context context) {
        super.setInitData(context);
        // Removing the saved response means it is replayed only once. The provider is switched to
        // ACTION_CHANGE_ACTION and then given the response as though it had just arrived.
        VOHttpResponse vo = (VOHttpResponse) ((App) context.getApplicationContext()).removeGlobalVariable("after_login_voHttpResponse");
        if (vo != null) {
            dp.setAction(ACTION_CHANGE_ACTION);
            dp.onVORequested(vo);
        } else {
            progressDlg.show();
            currentStatusCode = "";
            currentStatusKey = "ishandled";
            dp.getTaskListandButtonList(currentStatusKey, currentStatusCode, getCurrentDate(), currentStartLine, pageSize, ACTION_GET_BUTTON);
        }
    }
}
