/*
 * Resends a request that was saved locally after a network failure. The JSON is read from the file
 * path given in the intent and posted to the server's WA servlet as component "WA00043". The
 * stored DataItem is deleted only when the server reports flag 0, so any other outcome leaves it
 * stored. The progress indicator is shown before sending and hidden in both callbacks, and every
 * outcome ends the activity with a toast.
 */
package wa.android.crm.agentorder.cache;

import android.os.Bundle;

import java.io.File;
import java.util.List;

import wa.android.common.App;
import wa.android.common.activity.BaseActivity;
import wa.android.common.network.RequestListener;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.localstorage.DataItem;
import wa.android.localstorage.LocalStorageUtil;
import wa.android.salesorder.R;

public class CacheRequestActivity extends BaseActivity {
	DataItem dataItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String filepath = getIntent().getStringExtra(LocalStorageUtil.INTENT_PARMAS);
		// Identifies the stored entry, which is removed through LocalStorageUtil.deleteVO after a
		// successful resend.
		dataItem = (DataItem) getIntent().getSerializableExtra(LocalStorageUtil.INTENT_PARMAS_CALLBACKDATA);

		WARequestVO requestVO = new WARequestVO(new RequestListener() {

			@Override
			public void onRequested(WARequestVO vo) {
				hideProgress();
				List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00043").actionList;
				for (WAReqActionVO action : listAction) {
					WAResActionVO resVO = action.resActionVO;
					// Flag 0 is success; any other flag shows the server's description text as the
					// toast.
					if (resVO.flag == 0) {
						toastMsg(getString(R.string.requestSuccess));
						LocalStorageUtil.deleteVO(CacheRequestActivity.this, dataItem);
						finish();
					} else {
						String errorDesc = resVO.desc;
						toastMsg(errorDesc);
						finish();
					}
				}
			}

			@Override
			public void onRequestFailed(int code) {
				hideProgress();
				toastMsg(getString(R.string.net_error));
				finish();
			}
		});
		showProgress();
		// Loaded only after showProgress so the indicator covers both file reading and the
		// request.
		String json = (String) LocalStorageUtil.ReadTxtFile(new File(filepath));
		((App) getApplication()).getNetworkInstance().request(
				CommonServers.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA, json, requestVO, "WA00043");
	}

}
