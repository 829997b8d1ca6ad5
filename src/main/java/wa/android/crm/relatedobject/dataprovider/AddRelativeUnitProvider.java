/*
 * Saves a list of related business units for a record and reports the result to the caller's
 * Handler. postRelativeUnit fills a saveBusinessUnit action with client type, record id, function
 * info, GPS location and the unit list. It posts the action under component WA00049 with itself as
 * the callback. onRequested then sends OK (here the value 1) or FAILED_SERVER_REFUSED for each
 * returned action. onRequestFailed sends FAILED_CANNOT_CONNECT_SERVER with the reason code.
 */
package wa.android.crm.relatedobject.dataprovider;

import android.os.Handler;

import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.crm.object.data.RelativeUnitVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class AddRelativeUnitProvider extends WAVORequester {

	/**
	 * The success code is 1, which differs from the 0 used by several sibling providers, so
	 * receivers must compare against this constant.
	 */
	public final static int OK = 1;

	public final static int FAILED_SERVER_REFUSED = -1;
	public final static int FAILED_CANNOT_CONNECT_SERVER = -2;

	public AddRelativeUnitProvider(BaseActivity content, Handler handler,
			int reqCode) {
		super(content, handler, reqCode);

	}

	public AddRelativeUnitProvider(BaseActivity content, Handler handler) {
		// The two-argument form fixes the request code at 100.
		super(content, handler, 100);

	}

	public void postRelativeUnit(String id, FunInfoVO funinfo,
			GpsInfoVO gpsInfo, List<RelativeUnitVO> unitlist, String objecttype) {
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("saveBusinessUnit");
		actionVO.addPar("clientid", objecttype);
		actionVO.addPar("id", id);
		actionVO.addPar(funinfo.getParams("funinfo"));
		actionVO.addPar(gpsInfo.getParams("gpslocation"));
		// RelativeUnitVO.getParamList serializes the units under the key units.
		actionVO.addPar(RelativeUnitVO.getParamList("units", unitlist));
		this.request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {

		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();

			// Flag 0 is success; each returned action produces one message.
			if (resVO != null && resVO.flag == 0) {
				handler.sendEmptyMessage(OK);

			} else {
				String errorDesc;

				if (resVO != null && resVO.desc != null) {
					errorDesc = resVO.desc;
				} else {
					// When the server gives no description, the text is the action type plus the
					// localized noDataReturn suffix, e.g. saveBusinessUnit followed by that
					// string.
					errorDesc = actionType
							+ context.getResources().getString(
									R.string.noDataReturn);
				}
				handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED,
						errorDesc));
			}

		}

	}

	@Override
	public void onRequestFailed(int reason) {

		// The reason code goes in arg1 and obj is left null.
		handler.sendMessage(handler.obtainMessage(FAILED_CANNOT_CONNECT_SERVER,
				reason, 0));
	}

}
