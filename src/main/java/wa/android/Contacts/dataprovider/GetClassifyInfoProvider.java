/*
 * Fetches classification info for a given version and passes the result to the caller's Handler.
 * getClassifyInfo builds a "getClassifyInfo" action with the version and any funinfo parameters,
 * then hands it to the inherited request under component "WA00048". onRequested reads the reply
 * back from that component, loads the shared classifyinfolist, and posts one message whose code
 * marks success, flag failure, read failure or no data. Transport failures go through
 * onRequestFailed with code -10.
 */
package wa.android.Contacts.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.Contacts.data.ClassifyInfoListVO;
import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.contacts.R;

public class GetClassifyInfoProvider extends WAVORequester {

	public static final int OK = 0;		//获取数据成功
	public static final int PART_ACTION_FAILED = 4;    //数据异常
	public static final int FLAG_PART_ACTION_FAILED = 5;
	public static final int MSG_CHANNEL_NODATA = 6; // channel返回空	
	
	private final static String TAG = "GetClassifyInfoProvider";
	
	/**
	 * One list object is reused for every reply and placed by reference into the result map.
	 */
	private ClassifyInfoListVO classifyinfolist = new ClassifyInfoListVO();
	

	/**
	 * Uses opcode 100 when the caller gives none.
	 */
	public GetClassifyInfoProvider(BaseActivity context, Handler handler) 
	{
		super(context, handler, 100);
	}
	
	public GetClassifyInfoProvider(BaseActivity context, Handler handler, int opcode)
	{
		super(context, handler, opcode);
	}

	/**
	 * funinfo must not be null; its "funinfo" parameters are attached only when getParams returns
	 * some. This overload of request takes the component id and the action directly rather than a
	 * prepared WARequestVO.
	 */
	public void getClassifyInfo(String version ,FunInfoVO funinfo)
	{
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getClassifyInfo");
		actionVO.addPar("version", version);
		WAParameterExt listFuninfo  = funinfo.getParams("funinfo");
		if (listFuninfo != null) {
			actionVO.addPar(listFuninfo);
		}
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, "WA00048", actionVO, this);
	}
	
	@Override
	public void onRequested(WARequestVO vo) {
		// Must read the same component id that getClassifyInfo sent.
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00048").actionList;
		Map dataMap = new HashMap();
		
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();

		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// Flag 0 means the server handled the action; anything else goes to the flag-error
			// branch.
			if (resVO != null && resVO.flag == 0 ){
				try
				{
					if (actionType.equals("getClassifyInfo")) 
					{	

						WAResStructVO structVO = resVO.responseList.get(0);						
						// Expects the first struct's first return value to be a map holding
						// "classifyinfolist"; a missing entry or a bad cast is caught below.
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
						
						classifyinfolist.setAttributes(data.get("classifyinfolist"));
						dataMap.put("classifyinfolist", classifyinfolist);
					}
				}
				catch (Exception e) 
				{
					// The list is emptied so a failed read leaves no stale entries, and the action
					// name plus the read-error text is recorded.
					classifyinfolist.clearList();
					partExceptionvo.getMessageList().add(actionType+context.getString(R.string.dataReadError));					
					e.printStackTrace();
				}
			} 			
			else//按每个action的flag分流
			{

				classifyinfolist.clearList();
				String errorDesc;
				if (resVO != null) {

					errorDesc = resVO.desc;
				} else {
					// When there is no response, the action name plus a localized no-data text
					// replaces the server description.
					errorDesc = actionType + context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
		
		// Parsed data outranks errors: if any action filled dataMap, OK is sent even if another
		// action failed. Flag errors outrank read errors, and MSG_CHANNEL_NODATA is sent only when
		// nothing was recorded at all.
		if (dataMap.size() > 0)  
		{
			handler.sendMessage(makeMessage(OK, dataMap));
		}
		else if (flagpartExceptionvo.getFlagmessageList().size() != 0)// 数据flag不等于0
		{
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		}
		else if (partExceptionvo.getMessageList().size() != 0)
		{
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		} 
		else 
		{
			handler.sendMessage(makeMessage(MSG_CHANNEL_NODATA, dataMap));// 返回空,
		}
	}

	@Override
	public void onRequestFailed(int code) {
		// Code -10 with no data; the failure code is carried in arg1.
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}
}
