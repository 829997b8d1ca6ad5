/*
 * Uploads one file as an attachment to an object through the shared WA servlet and reports the
 * outcome to a Handler. Unlike the camera variant, the component id and actions map come from the
 * constructor and are handed to WAProvider. postFile builds one uploadFile action, and the
 * callbacks post OK (0), FAILED_SERVER_REFUSED (-1) or FAILED_CANNOT_CONNECT_SERVER (-2), so a
 * network failure has its own code.
 */
package wa.android.libs.viewcf.provider;

import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.libs.baseclass.WAProvider;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.GpsInfoVO;

public class AddFileProvider extends WAProvider {
	public static final int OK = 0;
	public static final int FAILED_SERVER_REFUSED = -1;
	public static final int FAILED_CANNOT_CONNECT_SERVER = -2;
	/**
	 * Passes 100 as the msg id to WAProvider.
	 */
	public AddFileProvider(BaseActivity content, Handler handler,
			String componentid, Map<String, String> actions) {
		super(content, handler, 100, componentid, actions);
	}
	public AddFileProvider(BaseActivity content, Handler handler, int msg_id, String componentid, Map<String,String> actions){
		 super(content, handler, msg_id, componentid, actions);
	}
	/**
	 * The timestamp is sent as clientid. gpsInfo is dereferenced without a check, so it must not
	 * be null. The request is sent under the componentID held by WAProvider.
	 */
	public void postFile(String id, String orgid, GpsInfoVO gpsInfo,
			File file, String timestamp) throws IOException {
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("uploadFile");
		actionVO.addPar("clientid", timestamp);
		actionVO.addPar("orgid", orgid);
		actionVO.addPar("objectid", id);
		actionVO.addPar(gpsInfo.getParams("gpslocation"));
		actionVO.addPar(AttachmentVO.getUploadParams("filelist", file));
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
				componentID,actionVO,this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		WAResActionVO resVO;
		String mesString;

		// The reply is looked up under the same componentID, and one message is posted for each
		// action in it.
		List<WAReqActionVO> listAction = vo.getReqComponentVO(componentID).actionList;
		for (WAReqActionVO action : listAction) {
			resVO = action.resActionVO;
			String actionType = action.getActiontype();
			if (resVO.flag == 0) {
				handler.sendEmptyMessage(OK);
			} else {
				if (resVO.desc != null) {
					mesString = resVO.desc;
				} else {
					// When desc is null, the action type is prefixed to the noDataReturn string.
					mesString = actionType
							+ context.getResources().getString(
									R.string.noDataReturn);
				}
				handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED, mesString));
			}
		}
	}

	@Override
	public void onRequestFailed(int error_code) {
		// The error code travels in arg1 with no obj.
		handler.sendMessage(handler.obtainMessage(FAILED_CANNOT_CONNECT_SERVER, error_code, 0));
	}
}
