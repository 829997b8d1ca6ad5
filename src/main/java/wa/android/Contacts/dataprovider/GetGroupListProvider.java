/*
 * Loads the group list and reports it to the caller's Handler. getGroupList sends a parameterless
 * "getGroupList" action, apart from optional funinfo parameters, under component "WA00048".
 * onRequested reads that component back, refills the shared grouplist field, and posts one message
 * coded as success, flag failure, read failure or no data. Network failures are handled separately
 * by onRequestFailed.
 */
package wa.android.Contacts.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.Contacts.data.GroupListVO;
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

public class GetGroupListProvider extends WAVORequester {

	/**
	 * Success here is 80 rather than 0, so a handler shared with other providers can tell this
	 * result apart; the failure codes 4, 5 and 6 match the other providers.
	 */
	public static final int OK = 80;		//获取数据成功
	public static final int PART_ACTION_FAILED = 4;    //数据异常
	public static final int FLAG_PART_ACTION_FAILED = 5;
	public static final int MSG_CHANNEL_NODATA = 6; // channel返回空	
	
	private final static String TAG = "GetGroupListProvider";
	
	/**
	 * Reused across replies and put into dataMap by reference.
	 */
	private GroupListVO grouplist = new GroupListVO();
	

	/**
	 * Defaults the opcode to 100.
	 */
	public GetGroupListProvider(BaseActivity context, Handler handler) 
	{
		super(context, handler, 100);
	}
	
	public GetGroupListProvider(BaseActivity context, Handler handler, int opcode)
	{
		super(context, handler, opcode);
	}

	/**
	 * funinfo must not be null; its "funinfo" parameters are added only when they exist.
	 */
	public void getGroupList(FunInfoVO funinfo)
	{
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getGroupList");
		WAParameterExt listFuninfo  =  funinfo.getParams("funinfo");
		if (listFuninfo != null) {
			actionVO.addPar(listFuninfo);
		}
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, "WA00048", actionVO, this);
	}
	
	@Override
	public void onRequested(WARequestVO vo) {
		// Reads the same component id the request used.
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00048").actionList;
		Map dataMap = new HashMap();
		
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();

		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			if (resVO != null && resVO.flag == 0 ){
				try
				{
					if (actionType.equals("getGroupList")) 
					{	

						WAResStructVO structVO = resVO.responseList.get(0);						
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
						// Clearing first keeps entries from an earlier reply from mixing with the
						// new ones.
						grouplist.clearList();
						// The payload comes from the first struct's first return value under
						// "grouplist"; a missing entry or a wrong type throws into the catch.
						grouplist.setAttributes(data.get("grouplist"));
						dataMap.put("grouplist", grouplist);
					}
				}
				catch (Exception e) 
				{
					// A read failure leaves an empty list and records the action name plus the
					// read-error text.
					grouplist.clearList();
					partExceptionvo.getMessageList().add(actionType+context.getString(R.string.dataReadError));					
					e.printStackTrace();
				}
			} 			
			else//按每个action的flag分流
			{

				// Any non-zero flag, or no response, also empties the list; the server's desc is
				// used, or a no-data text when resVO is null.
				grouplist.clearList();
				String errorDesc;
				if (resVO != null) {

					errorDesc = resVO.desc;
				} else {
					errorDesc = actionType + context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
		
		// Data wins over errors, flag errors over read errors. For example, a reply whose only
		// action fails to parse sends PART_ACTION_FAILED with "exception".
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
		// Sends code -10 with the failure code in arg1 and no data.
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}
}
