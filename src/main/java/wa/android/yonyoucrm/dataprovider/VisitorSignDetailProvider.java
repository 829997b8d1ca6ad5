/*
 * Fetches the sign-in or sign-out detail of a visit event; the isSignIn switch set at construction
 * decides which. getVisitorSignDetail picks the action name from that switch and sends the event
 * id with function info taken from the first FunInfoVO. onRequested reads the matching response
 * key into a VisitorSignDetailVO. The handler receives 0 with the detail, -1 on a parse error, 1
 * with the server's description, or -10 with the failure code in arg1.
 */
package wa.android.yonyoucrm.dataprovider;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.VisitorSignDetailVO;

@SuppressWarnings("all")
public class VisitorSignDetailProvider extends WAVORequester {

	/**
	 * Only the boolean constructor sets this; the flag constructor leaves it false, so such an
	 * instance asks for sign-out detail.
	 */
	private boolean isSignIn;

	public VisitorSignDetailProvider(BaseActivity content, Handler handler,
			int flag) {
		super(content, handler, flag);
	}

	public VisitorSignDetailProvider(BaseActivity content, Handler handler,boolean isSignIn) {
		super(content, handler, 100);
		this.isSignIn = isSignIn;
	}

	public void getVisitorSignDetail(String groupid, String usrid,
			List<FunInfoVO> funinfo, String eventid) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = null;
		if (isSignIn) {
			actionVO = WAReqActionVO
					.createCommonActionVO("getVisitorSignDetail");
		}else{
			actionVO = WAReqActionVO
					.createCommonActionVO("getVistorSignOutDetail");
		}
		
		actionVO.addPar("eventid", eventid);
		WAParValueVO paraValueVO = new WAParValueVO();
		// Only the first FunInfoVO is sent, with its subbnstype under the field name bnstype. An
		// empty list throws IndexOutOfBoundsException here, before any request goes out.
		paraValueVO.addField("orgid", funinfo.get(0).getOrgid());
		paraValueVO.addField("funcode", funinfo.get(0).getFuncode());
		paraValueVO.addField("bnstype", funinfo.get(0).getSubbnstype());
		paraValueVO.addField("winid", funinfo.get(0).getWinid());

		WAParValueList paraListVO = new WAParValueList();
		paraListVO.addItem(paraValueVO);

		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup(
				"funinfo", paraListVO);
		actionVO.addPar(waParameterExt);

		waRequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;

		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			// Responses for any other action type are skipped, so only the two detail actions
			// produce messages.
			if (!("getVisitorSignDetail".equals(resVO.actiontype))
					&& !("getVistorSignOutDetail".equals(resVO.actiontype))) {
				continue;
			}

			if (resVO.flag == 0) {
				try {
					Map map = (Map) listAction.get(0).resActionVO.responseList.get(0).returnValue.get(0);
					// The response key follows isSignIn, so it matches the action name chosen in
					// getVisitorSignDetail.
					VisitorSignDetailVO vsdvo = new VisitorSignDetailVO(
							(Map) map.get(isSignIn?
									"visitorsigndetail":"vistorsignoutdetail"));
					handler.sendMessage(makeMessage(
							0, vsdvo));
				} catch (Exception e) {
					Log.e("E",
							"VisitorSignDetailProvider -> getVisitorSignDetail -> "
									+ e.getMessage());
					// This -1 message carries no text, unlike the flag-1 case, which sends a
					// description.
					Message msg = Message.obtain();
					msg.what = -1;
					handler.sendMessage(msg);
				}
			} else if (resVO.flag == 1) {
				Log.w("W",
						"VisitorSignDetailProvider -> getVisitorSignDetail -> "
								+ resVO.desc);

				String errorDesc = context
						.getString(R.string.noDataReturn);
				if (resVO != null) {
					errorDesc = resVO.desc;
				}
				handler.sendMessage(makeMessage(
						1, errorDesc));
			}
		}

	}

	@Override
	public void onRequestFailed(int failureCode) {
		Message msg = makeMessage(-10,
				"MSG_REQUEST_FAILED");
		Log.w("W", "VisitorSignDetailProvider ->  MSG_REQUEST_FAILED");
		msg.arg1 = failureCode;
		handler.sendMessage(msg);
	}
}
