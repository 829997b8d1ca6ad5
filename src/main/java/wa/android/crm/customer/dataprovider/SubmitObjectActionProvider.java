/*
 * Submits one submitObjectAction request under component WA00049 and reports the outcome to a
 * Handler. submitObjectAction maps a numeric object type to a server type name, attaches GPS and
 * function-info parameter groups, and sends the request. onRequested posts OK for each successful
 * action, then posts at most one message with every server error description. onRequestFailed
 * posts what -99 with the error code.
 */
package wa.android.crm.customer.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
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
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class SubmitObjectActionProvider extends WAVORequester {
	/**
	 * OK (2) is sent with an empty map. Flagged server errors are sent with PART_ACTION_FAILED (5)
	 * under the "flagexception" key.
	 */
	public final int OK = 2;
	public final int PART_ACTION_FAILED = 5;
	public final int FLAG_PART_ACTION_FAILED = 4;
	
	public SubmitObjectActionProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public void submitObjectAction(String clientid,
			String objecttype, String actiontype, String id, GpsInfoVO gpsInfo,
			FunInfoVO funInfo) {
		WAReqActionVO actionVO=WAReqActionVO.createCommonActionVO("submitObjectAction");
		
		actionVO.addPar("id", id);
		actionVO.addPar("clientid", clientid);
		actionVO.addPar("actiontype", actiontype);
		String name = "";
		// objecttype must be a decimal string, or NumberFormatException is thrown before anything
		// is sent. For example, "4" maps to "Bnsopportunity".
		switch (Integer.parseInt(objecttype)) {
		case 1:
			name = "Customer";
			break;
		case 2:
			name = "Lead";
			break;
		case 3:
			name = "Contact";
			break;
		case 4:
			name = "Bnsopportunity";
			break;
		case 5:
			name = "Action";
			break;
		case 6:
			name = "CForm";
			break;
		case 7:
			name = "ServiceOrder";
			break;
		case 8:
			name = "ReceiptOrder";
			break;

		// Codes outside 1 to 8 leave name empty, so an empty objecttype is sent.
		default:
			break;
		}
		actionVO.addPar("objecttype", name);
		
		WAParValueVO paramVO = new WAParValueVO();
		// gpsInfo and funInfo are read directly, so either one being null throws
		// NullPointerException.
		paramVO.addField("jlongitude", gpsInfo.getJlongitude());
		paramVO.addField("helevation", gpsInfo.getHelevation());
		paramVO.addField("wlatitude", gpsInfo.getWlatitude());
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("gpslocation", paramListVO);
		actionVO.addPar(waParameterExt);                                           
		
		WAParValueVO param = new WAParValueVO();
		param.addField("orgid", funInfo.getOrgid());
		param.addField("funcode", funInfo.getFuncode());
		param.addField("bnstype", funInfo.getBnstype());
		param.addField("winid", funInfo.getWinid());
		// subbnstype is always sent empty.
		param.addField("subbnstype", "");
		WAParValueList paramList = new WAParValueList();
		paramList.addItem(param);
		WAParameterExt waParameter = WAParameterExt.newWAParameterGroup("funinfo", paramList);
		actionVO.addPar(waParameter);
		// Unlike CustomerActionProvider, this passes the component code and the action straight to
		// request instead of a built WARequestVO.
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO, this);
	}
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction=vo.getReqComponentVO("WA00049").actionList;
		 Map dataMap = new HashMap();
		 
		 ExceptionEncapsulationVO flagpartExceptionvo=new ExceptionEncapsulationVO();
		 for(WAReqActionVO action:listAction){
			 WAResActionVO resVO = action.resActionVO;
			 String actionType = action.getActiontype();
			 if (resVO.flag == 0) {
				 
				 // Nothing is put in dataMap on success, so OK carries no payload. One OK is sent
				 // for each successful action.
				 handler.sendMessage(makeMessage(OK, dataMap));
				}else{		
					String errorDesc;
					// resVO's flag was already read above, so resVO is non-null here and errorDesc
					// is resVO.desc.
					if (resVO != null) {
						errorDesc = resVO.desc;
					} else {
						errorDesc = actionType
								+ context.getString(R.string.noDataReturn);
					}
					flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				}
		 }
		// All flagged errors from the loop are sent together in one message after it ends.
		if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED,
					dataMap));
		}
	}

	@Override
	public void onRequestFailed(int code) {
		// what -99 marks a transport failure, with the code in arg1 and no data map.
		Message msg = makeMessage(-99, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}
}
