/*
 * Requests the objects related to a set of parameter values within one organization and reports
 * the outcome to a Handler. getHSPRelateObject sends a single "getHSPRelateObject" action under
 * component WA00049, with each ParamItem as one id/value row of the "paramitemlist" group and this
 * provider as the callback. onRequested parses the result into an HSPRelateObjectVO and posts at
 * most one message. That message is OK with the result, or else the server-flagged errors, or else
 * the parse errors. onRequestFailed posts -10 with the error code in arg1.
 */
package wa.android.crm.object.dataprovider;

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
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.crm.object.data.HSPRelateObjectVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.yonyoucrm.R;

public class HSPRelateObjectProvider extends WAVORequester {
	public final static int MSG_CHANNEL_FAILED = -1;
	/**
	 * Success what-code, numerically 0.
	 */
	public final int OK = 0x0000;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;
	
	public HSPRelateObjectProvider(BaseActivity content, Handler handler){
		super(content, handler, 100);
	}

	public HSPRelateObjectProvider(BaseActivity content, Handler handler, int msgid) {
		super(content, handler, msgid);
	}

	public void getHSPRelateObject(String orgid,List<ParamItem> paramitemlist){
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO("getHSPRelateObject");
		actionVO1.addPar("orgid", orgid);

		WAParValueList paramListVO1 = new WAParValueList();
		// An empty list yields a group with no rows; a null list throws NullPointerException
		// before any request is made.
		for (ParamItem param : paramitemlist) {
			WAParValueVO paramVO = new WAParValueVO();
			paramVO.addField("id", param.getId());
			paramVO.addField("value", param.getValue());
			paramListVO1.addItem(paramVO);
		}
		WAParameterExt waParameterExt1 = WAParameterExt.newWAParameterGroup("paramitemlist", paramListVO1);
		actionVO1.addPar(waParameterExt1);
		
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO1, this);
	}
	
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;

		Map dataMap = new HashMap();
		// Each successfully parsed action overwrites this, so the last one wins.
		HSPRelateObjectVO  rra = null;
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo=new ExceptionEncapsulationVO();

		for (WAReqActionVO action : listAction) {
			
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			
			if (resVO != null && resVO.flag == 0) {
				try {
					WAResStructVO structVO = resVO.responseList
							.get(0);
					// The result is expected under "hsprelateobjectlist" in the first map of the
					// first response struct; any other shape throws and is recorded as a parse
					// failure for this action.
					Map<String, Map> data = (Map<String, Map>) structVO.returnValue
							.get(0);
					rra = new HSPRelateObjectVO();
					rra.setAttributes(data.get("hsprelateobjectlist"));
				} catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType+" ");
					e.printStackTrace();
				}
			} else {
				String errorDesc;
				if (resVO!=null) {
					errorDesc=resVO.desc;
				}else{
					errorDesc=actionType+context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
		if (rra!=null) {
			dataMap.put("hsprelateobjectlist", rra);
		}
		// The map holds only the result at this point, so size 1 means success, which outranks any
		// recorded errors. Server-flagged errors outrank parse errors, and with neither nothing is
		// sent.
		if (dataMap.size()==1) {
			handler.sendMessage(makeMessage(OK, dataMap));
		}else if (flagpartExceptionvo.getFlagmessageList().size()!=0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		}else if (partExceptionvo.getMessageList().size()!=0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}
	
	@Override
	public void onRequestFailed(int code) {
		// Posts -10 with the failure code in arg1 and no payload, as the sibling providers do.
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}
}
