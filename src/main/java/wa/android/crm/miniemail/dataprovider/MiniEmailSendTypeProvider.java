/*
 * Loads the available mini-mail send types with one request and reports the result to the caller's
 * Handler. getSendType registers this object as listener, so the reply reaches onRequested, which
 * parses the sendtypes entry into a SendTypeVO or records why it could not.
 */
package wa.android.crm.miniemail.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.nc631.message.data.SendTypeVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.yonyoucrm.R;

public class MiniEmailSendTypeProvider extends WAVORequester {
	
    public static final int MSG_CHANNEL_FAILED = -1;
	/**
	 * Handler codes: 0 for parsed send types, 4 for parse errors, and 5 for errors flagged by the
	 * server or missing responses.
	 */
	public final int OK = 0 ;
	
	public final int PART_ACTION_FAILED = 4 ;
	public final int FLAG_PART_ACTION_FAILED = 5 ;

	public MiniEmailSendTypeProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public MiniEmailSendTypeProvider(BaseActivity content, Handler handler,
			int msgId) {
		super(content, handler, msgId);
	}
	
	public void getSendType(String url) {
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO
				.createCommonActionVO("getCRMMiniMailSendType");
		waARequestVO.addWAActionVO("WA00049", actionVO1);
		request(url, waARequestVO);
	}
	
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO() ;
		SendTypeVO sendtype = null;
		for(WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype() ;
			// A missing response or a nonzero flag is recorded and the action is skipped. The text
			// is the server's desc, or the action type plus noDataReturn when there is no
			// response.
			if(resVO == null || resVO.flag != 0) {
				String errorDesc ;
				if(resVO!=null){
					errorDesc = resVO.desc ;
				}else{
					errorDesc = actionType+context.getResources().getString(R.string.noDataReturn);
				}
						
				flagpartExceptionvo.getFlagmessageList().add(errorDesc) ;
				continue;
			}
			if (resVO.flag == 0) {
				try {
					// An empty responseList or returnValue, or a reply without the expected map
					// shape, throws and is recorded as the action type plus a space.
					WAResStructVO structVO =  resVO.responseList.get(0) ;
					if(actionType.equals("getCRMMiniMailSendType")){
						Map<String, Map> data = (Map) structVO.returnValue.get(0) ;
						sendtype = new SendTypeVO();
						sendtype.setAttributes(data.get("sendtypes"));
					}
			}catch (Exception e) {
						partExceptionvo.getMessageList().add(actionType+" ") ;
					e.printStackTrace();
				}
			}
		}
		
		if(sendtype!=null){
			dataMap.put("sendtype", sendtype);
		}
		
		// Parsed send types win, then flagged errors, then parse errors. A reply whose only action
		// has a different type leaves all three empty, and then no message is posted.
		if(dataMap.size() != 0) {
			handler.sendMessage(makeMessage(OK, dataMap));
		} else if (flagpartExceptionvo.getFlagmessageList().size()!=0)  {
			dataMap.put("flagexception", flagpartExceptionvo) ;
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		} else if(partExceptionvo.getMessageList().size()!=0) {
			dataMap.put("exception", partExceptionvo) ;
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}
	
	@Override
	public void onRequestFailed(int code) {
		// Posts -10 with the failure code in arg1 and no payload.
		Message msg = makeMessage(-10, null);
		msg.arg1 = code ;
		handler.sendMessage(msg);
	}
		
}
