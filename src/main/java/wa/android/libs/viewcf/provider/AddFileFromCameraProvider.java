/*
 * Uploads one file as an attachment to an object through the shared WA servlet, always under the
 * fixed component code WA00038, and reports the result to the caller's Handler. postFile builds a
 * single uploadFile action. The base requester then calls onRequested or onRequestFailed, and
 * these post OK or FAILED_SERVER_REFUSED messages.
 */
package wa.android.libs.viewcf.provider;

import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;

public class AddFileFromCameraProvider extends WAVORequester {
	public static final int OK = 31;
	public static final int FAILED_SERVER_REFUSED = 32;
	public AddFileFromCameraProvider(BaseActivity content, Handler handler,
			int msgId) {
		super(content, handler, msgId);
	}
	/**
	 * Passes 100 as the msgId to the base requester.
	 */
	public AddFileFromCameraProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}
	/**
	 * The timestamp is sent as clientid. gpsInfo is dereferenced without a check, so it must not
	 * be null.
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
				"WA00038",actionVO,this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		WAResActionVO resVO;
		String mesString;

		// The reply is read under the same component code used for the request. One message is
		// posted per returned action.
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00038").actionList;
		for (WAReqActionVO action : listAction) {
			resVO = action.resActionVO;
			String actionType = action.getActiontype();
			if (resVO.flag == 0) {
				handler.sendEmptyMessage(OK);
			} else {
				if (resVO.desc != null) {
					mesString = resVO.desc;
				} else {
					// When the server gives no description, the action type is prefixed to the
					// noDataReturn string.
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
		// A connection failure reuses FAILED_SERVER_REFUSED, but carries the error code in arg1
		// and no obj. Handlers tell the two cases apart by checking for a string obj.
		handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED, error_code, 0));
	}
}
