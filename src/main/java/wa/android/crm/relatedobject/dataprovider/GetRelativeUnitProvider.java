/*
 * Fetches the units related to an organization and reports the result to the caller's Handler.
 * getUnit sends a single "getUnitRelateObject" action under component WA00049 and registers this
 * object as the callback. onRequested then posts one message for each returned action: OK with the
 * decoded RelativeUnitVO list, or FAILED_SERVER_REFUSED with an error text. onRequestFailed posts
 * FAILED_CANNOT_CONNECT_SERVER instead.
 */
package wa.android.crm.relatedobject.dataprovider;

import android.os.Handler;

import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.crm.object.data.RelativeUnitVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class GetRelativeUnitProvider extends WAVORequester {

	public static final int OK = 0;

	public static final int FAILED_SERVER_REFUSED = -1;
	public static final int FAILED_CANNOT_CONNECT_SERVER = -2;



	public GetRelativeUnitProvider(BaseActivity content, Handler handler,
			int msgId) {
		super(content, handler, msgId);
	}

	public GetRelativeUnitProvider(BaseActivity content, Handler handler) {
		// Uses 100 as the message id when the caller gives none.
		super(content, handler, 100);
	}
	public void getUnit(String orgid,List<ParamItem> paramList){

		// 构造请求参数
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getUnitRelateObject");
		actionVO.addPar("orgid", orgid);
		// The item list is attached only when getListParams returns a parameter group, so a null
		// result sends the request with the org id alone.
		WAParameterExt listParams = ParamItem.getListParams("paramitemlist", paramList);
		if(listParams != null){
			actionVO.addPar(listParams);
		}
		// 请求
		request(CommonServers.getServerAddress(context)+CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO, this);
	}

	/* (non-Javadoc)
	 * @see wa.android.common.network.VORequester#onRequested(wa.android.common.network.WARequestVO)
	 */
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction 
		= vo.getReqComponentVO("WA00049").actionList;

		// Each action produces its own Handler message, so a response with several actions reaches
		// the Handler several times.
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// 正常返回
			if (resVO != null && resVO.flag == 0) {
				try {
					WAResStructVO structVO = resVO.responseList.get(0);
					Map data = (Map) structVO.returnValue.get(0);
					// The data path is returnValue[0] → "unitrelateobjectlist" → "unit". A missing
					// key or an unexpected type throws here, and the catch below turns that into
					// FAILED_SERVER_REFUSED with return_data_error.
					List _unitrelateobjectlist  = (List)((Map)data.get("unitrelateobjectlist")).get("unit") ;
					List<RelativeUnitVO> employeeList = RelativeUnitVO.decode(_unitrelateobjectlist);
					handler.sendMessage(handler.obtainMessage(OK,employeeList));
				}catch (Exception e){
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED,
							context.getResources().getString(R.string.return_data_error)));
				}

				// 后台出现错误
			} else {
				String errorDesc = null;
				if (resVO != null && resVO.desc != null) {
					errorDesc = resVO.desc;
				} else {
					// When the server gives no description, the text is the action type followed
					// by the noDataReturn string.
					errorDesc = actionType
							+ context.getResources().getString(
									R.string.noDataReturn);
				}
				handler.sendMessage(handler.obtainMessage(
						FAILED_SERVER_REFUSED, errorDesc));
			}
		}
	}

	@Override
	public void onRequestFailed(int code) {
		// The network failure code goes in arg1, and arg2 is always 0.
		handler.sendMessage(handler.obtainMessage(FAILED_CANNOT_CONNECT_SERVER,
				code, 0));

	}

}
