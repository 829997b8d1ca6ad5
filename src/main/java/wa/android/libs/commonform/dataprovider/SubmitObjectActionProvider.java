/*
 * Sends a submitObjectAction request for component WA00049 and reports the reply to the Handler.
 * The request carries the object id, client id, action type and object type name, plus a GPS
 * location group and a funinfo group. This provider is its own callback: onRequested sends OK for
 * each successful action and PART_ACTION_FAILED with the collected error texts. onRequestFailed
 * sends -10 with the failure code in arg1.
 */
package wa.android.libs.commonform.dataprovider;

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
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;

public class SubmitObjectActionProvider extends WAVORequester{

	/**
	 * Component id used both to send the request and to read the reply back in onRequested.
	 */
	protected String compomentId = "WA00049";
	/**
	 * Message what codes: OK=2 is sent per successful action, PART_ACTION_FAILED=5 once when any
	 * action failed.
	 */
	public final int OK = 2;
	public final int PART_ACTION_FAILED = 5;
	public final int FLAG_PART_ACTION_FAILED = 4;

	public SubmitObjectActionProvider(BaseActivity content, Handler handler) {
        super(content, handler, 100);
	}
	public void submitObjectAction(String clientid,String objecttype,String actiontype,
			String id,GpsInfoVO gpsInfo,FunInfoVO funInfo) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("submitObjectAction");
		actionVO.addPar("id",id);
		actionVO.addPar("clientid",clientid);
		actionVO.addPar("actiontype",actiontype);
		String name = "";
		// parseInt throws NumberFormatException for a non-numeric objecttype, so nothing is sent;
		// a number with no case, such as "9", sends an empty objecttype.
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
		case 7:
			name = "ServiceOrder";
			break;
		case 8:
			name = "ReceiptOrder";
			break;
		case 6:
			name = "CForm";
			break;
		default:
			break;
		}
		actionVO.addPar("objecttype",name);	
		WAParValueVO paramVO = new WAParValueVO();
		// The three coordinates form a single-row gpslocation group.
		paramVO.addField("jlongitude", gpsInfo.getJlongitude());
		paramVO.addField("helevation", gpsInfo.getHelevation());
		paramVO.addField("wlatitude", gpsInfo.getWlatitude());
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("gpslocation",paramListVO);
		actionVO.addPar(waParameterExt);
		WAParValueVO param = new WAParValueVO();
		// Unlike SubmitFomulaProvider, funinfo values are sent without null replacement, and
		// subbnstype is always sent empty.
		param.addField("orgid", funInfo.getOrgid());
		param.addField("funcode", funInfo.getFuncode());
		param.addField("bnstype", funInfo.getBnstype());
		param.addField("winid", funInfo.getWinid());
		param.addField("subbnstype", "");
		WAParValueList paramList = new WAParValueList();
		paramList.addItem(param);
		WAParameterExt waParameter = WAParameterExt.newWAParameterGroup("funinfo",paramList);
		actionVO.addPar(waParameter);
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, compomentId, actionVO, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {

		List<WAReqActionVO> listAction = vo.getReqComponentVO(compomentId).actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();

		for (WAReqActionVO action : listAction) {  //遍历每一个提交的对象
			WAResActionVO resVO = action.resActionVO;

			String actionType = action.getActiontype();
			// Each success sends its own OK message with the shared dataMap, so a mixed reply
			// yields OK messages followed by one PART_ACTION_FAILED.
			if (resVO != null && resVO.flag == 0) {
					handler.sendMessage(makeMessage(OK, dataMap));
			} else {
				String errorDesc;
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					// With no response object the text is the action type followed by the
					// noDataReturn string resource.
					errorDesc = actionType + context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);

			}
		}

		// Every collected error text is delivered together under the flagexception key.
		if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			/** 都失败 */
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		} 
		
	}

	@Override
	public void onRequestFailed(int code) {
		// -10 marks a channel failure, and arg1 carries the code from the request layer.
		Message msg = makeMessage(-10,null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}
}
