/*
 * Fetches a person's detail record or a paged person list matched by a condition, and reports each
 * to the handler given at construction. Both request methods send one action under component
 * "WA00048" and rely on onRequested to sort the replies. A detail reply is posted directly with
 * what 0 and the raw "persondetail" map. A list reply fills the shared personlistvo, and a flag-2
 * reply ends processing at once with GET_PERSONLIST_BY_CONDITION_OK_DELETE. All other outcomes are
 * reduced to one final coded message.
 */
package wa.android.Contacts.dataprovider;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.Contacts.data.PersonListVO;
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

public class PersonDetailDataProvider extends WAVORequester {

	public static final int GET_PERSONLIST_BY_CONDITION_OK = 10;
	/**
	 * Sent when an action returns flag 2, carrying the server's desc under "desc".
	 */
	public static final int GET_PERSONLIST_BY_CONDITION_OK_DELETE = 1000;
	public static final int PART_ACTION_FAILED = 4;   
	public static final int FLAG_PART_ACTION_FAILED = 5;
	public static final int MSG_CHANNEL_NODATA = 6; // channel返回空
	
	/**
	 * Reused for every list reply and put into dataMap by reference.
	 */
	private PersonListVO personlistvo = new PersonListVO();
	
	/**
	 * These hold the same context and handler objects that are passed to the superclass, and
	 * onRequested sends through this handler.
	 */
	private Context context;
	private Handler handler;
	
	public PersonDetailDataProvider(BaseActivity context, Handler handler, int opcode) {
		super(context, handler, opcode);
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * Sends the person id as "id"; funinfo must not be null, and its parameters are added only
	 * when present.
	 */
	public void getPersonDetail(String personID, FunInfoVO funinfo) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getPersonDetail");
		actionVO.addPar("id", personID);
		WAParameterExt listFuninfo  = funinfo.getParams("funinfo");
		if (listFuninfo != null) {
			actionVO.addPar(listFuninfo);
		}
		waRequestVO.addWAActionVO("WA00048", actionVO);
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}
	
	/**
	 * startline and count page the result and are sent as strings together with the condition
	 * text.
	 */
	public void getPersonListByCondition(String condition, FunInfoVO funinfo, String startline, String count) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getPersonListByCondition");
		actionVO.addPar("condition", condition);
		actionVO.addPar("startline", startline);
		actionVO.addPar("count", count);
		WAParameterExt listFuninfo  = funinfo.getParams("funinfo");
		if (listFuninfo != null) {
			actionVO.addPar(listFuninfo);
		}
		waRequestVO.addWAActionVO("WA00048", actionVO);
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00048").actionList;
		Map dataMap = new HashMap();

		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// Flag 0 is success; flag 2 has its own branch; any other value, or a null response,
			// is a flag error.
			if (resVO != null && resVO.flag == 0) 
			{
				try 
				{
					if (actionType.equals("getPersonDetail")) 
					{
						WAResStructVO structVO = resVO.responseList.get(0);
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
						Map dataM = data.get("persondetail");
						
						// The detail map is posted at once with what 0 and is not put into
						// dataMap.
						Message msg = new Message();
						msg.what = 0;
						msg.obj = dataM;
						handler.sendMessage(msg);
						
					}
					else if (actionType.equals("getPersonListByCondition"))
					{
						WAResStructVO structVO = resVO.responseList.get(0);						
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
						// Clearing first keeps rows from an earlier page from mixing with this
						// reply's rows.
						personlistvo.clearList();
						// The rows are read from the first struct's first return value under
						// "personlistbycondition"; a missing entry or a wrong type throws into the
						// catch.
						personlistvo.setAttributes(data.get("personlistbycondition"));
						dataMap.put("personlistbycondition", personlistvo);

					}
				}
				catch (Exception e) 
				{
					// A read failure empties the list and records the action name plus a localized
					// read-error text.
					personlistvo.clearList();
					partExceptionvo.getMessageList().add(actionType+context.getString(R.string.dataReadError));					
					e.printStackTrace();
				}
			}
			
			
			else if (resVO != null && resVO.flag == 2)
			{
				dataMap.put("desc", resVO.desc);
				handler.sendMessage(makeMessage(GET_PERSONLIST_BY_CONDITION_OK_DELETE, dataMap));
				return;
			}
			else {
				personlistvo.clearList();
				String errorDesc;
				if (resVO != null) {

					errorDesc = resVO.desc;
				} else {
					// When there is no response, the action name plus a no-data text replaces the
					// server's desc.
					errorDesc = actionType + context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
		
		// Data outranks errors, and flag errors outrank read errors. For example, a condition
		// search that returns rows sends GET_PERSONLIST_BY_CONDITION_OK (10) with
		// "personlistbycondition".
		if (dataMap.size() > 0) 
		{
			handler.sendMessage(makeMessage(GET_PERSONLIST_BY_CONDITION_OK, dataMap));
		} else if (flagpartExceptionvo.getFlagmessageList().size() != 0)// 数据flag不等于0
		{
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0)
		{
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		} else {
			handler.sendMessage(makeMessage(MSG_CHANNEL_NODATA, dataMap));// 返回空,
		}
	}
}
