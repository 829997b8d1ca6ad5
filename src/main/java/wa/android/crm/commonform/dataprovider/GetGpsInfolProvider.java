/*
 * Fetches the stored location of a business object and reports it to the caller's Handler. The
 * object type given at construction selects the server action. getGpsInfo sends that action with
 * the object id and a funinfo group under component WA00049, and onRequested turns a good reply
 * into a Location and picks one result code. onRequestFailed covers transport failure, and
 * getGpsInfo needs objType set through the three-argument constructor.
 */
package wa.android.crm.commonform.dataprovider;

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
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.Location;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.yonyoucrm.R;

public class GetGpsInfolProvider extends wa.android.libs.commonform.dataprovider.WAVORequester
{
	/**
	 * Decimal type code read by getActionType; the empty default makes Integer.valueOf throw
	 * NumberFormatException, so the two constructors that leave it unset cannot be used with
	 * getGpsInfo.
	 */
	private String objType = "";

	public GetGpsInfolProvider(BaseActivity content, Handler handler)
	{
		super(content, handler, 100);
	}

	public GetGpsInfolProvider(BaseActivity content, Handler handler, int msgId)
	{
		super(content, handler, msgId);
	}
	
	public GetGpsInfolProvider(BaseActivity content, Handler handler,String objectType)
	{
		super(content, handler, 100);
		this.objType = objectType;
	}
	
	private String getActionType()
	{
		String actionType = "";
		// Types 1, 2, 5 and 7 map to the customer, lead, action and service order location
		// actions, while 3, 4 and any other number give an empty action type. For example, "5"
		// yields getActionLocation.
		switch (Integer.valueOf(this.objType))
		{
		case 1:
			actionType = "getCustomerLocation";
			break;
		case 2:
			actionType = "getLeadLocation";
			break;
		case 3:
			actionType = "";
			break;
		case 4:
			actionType = "";
			break;
		case 5:
			actionType = "getActionLocation";
			break;
		case 7:
			actionType = "getServiceOrderLocation";
			break;
		}
		return actionType;
	}
	

	public void getGpsInfo(String id, List<FunInfoVO> list)
	{
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO(getActionType());
		WAParValueList assistantList = new WAParValueList();
		// One funinfo row is added per FunInfoVO, in list order; a null list throws
		// NullPointerException here.
		for (FunInfoVO fun : list)
		{
			WAParValueVO taskdetail = new WAParValueVO();
			taskdetail.addField("orgid", fun.getOrgid());
			taskdetail.addField("funcode", fun.getFuncode());
			taskdetail.addField("bnstype", fun.getBnstype());
			taskdetail.addField("winid", fun.getWinid());
			taskdetail.addField("subbnstype", fun.getSubbnstype());
			assistantList.addItem(taskdetail);
		}
		WAParameterExt objDetailExt = WAParameterExt.newWAParameterGroup("funinfo", assistantList);

		actionVO1.addPar(objDetailExt);
		actionVO1.addPar("id", id);
		waARequestVO.addWAActionVO("WA00049", actionVO1);

		// Unlike the enum filter request, this one builds the WARequestVO itself and hands the
		// whole request to the base class.
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waARequestVO);
	}

	/**
	 * Result codes passed to makeMessage; OK means a Location was parsed.
	 */
	public final int OK = 15;
	/** 部分失败 */
	public final int PART_ACTION_FAILED = 4;
	/** 部分失败有后台传回的提示信息 */
	public final int FLAG_PART_ACTION_FAILED = 5;
	/**
	 * 通讯过程中异常
	 */
	public static final int MSG_CHANNEL_FAILED = -1;

	@Override
	public void onRequested(WARequestVO vo)
	{
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap<String, Object>();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		Location location = null;
		for (WAReqActionVO action : listAction)
		{
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// Only a flag of 0 leads to parsing the location map from the first return value of
			// the first response; with several successful actions, the last Location is kept.
			if (resVO != null && resVO.flag == 0)
			{
				try
				{
					WAResStructVO structVO = resVO.responseList.get(0);
					
					Map data = (Map) structVO.returnValue.get(0);
					Map dataM = null;
					location = new Location();
					dataM = (Map) data.get("location");
					location.setAttributes(dataM);
				}
				catch (Exception e)
				{
					// 得到当前请求的动作的名称，拼成异常字符串，给出提示
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
				}
			}
			else
			{
				String errorDesc = null;
				if (resVO != null)
				{
					errorDesc = resVO.desc;
				}
				else
				{
					errorDesc = actionType + context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}

		if (location != null)
		{
			dataMap.put("location", location);
		}
		// Both checks hold exactly when a Location was stored. Otherwise server-flagged errors win
		// over parse errors, and when neither exists no message is sent.
		if (dataMap.size() > 0 && dataMap.get("location")!=null)
		{
			handler.sendMessage(makeMessage(OK, dataMap));
		}
		else
		{
			// WAActionVO flag 非0，后台传回提示信息
			if (flagpartExceptionvo.getFlagmessageList().size() != 0)
			{
				dataMap.put("flagexception", flagpartExceptionvo);
				handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
				// WAActionVO有返回值，但是解析数据失败
			}
			else if (partExceptionvo.getMessageList().size() != 0)
			{
				dataMap.put("exception", partExceptionvo);
				handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
				// else nothing for there is nothing to get from the server
			}

		}
	}

	@Override
	public void onRequestFailed(int code)
	{
		// Reports a transport failure as code -10 with no data and the failure code in arg1.
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}

}
