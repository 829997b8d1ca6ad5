/*
 * Requests a server-filtered list of enum values and reports the outcome to the caller's Handler.
 * getEnumValuesWithFilters packs an org id and the filter list into one action under component
 * WA00049 and sends it. onRequested then reads that component's actions, turns a good reply into
 * an EnumValueListVO and picks one result code. onRequestFailed covers transport failure, and
 * results reach the caller only as Handler messages.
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
import wa.android.crm.commonform.data.RelateFomula;
import wa.android.libs.commonform.data.EnumValueListVO;
import wa.android.yonyoucrm.R;

public class EnumValueFilterProvider extends wa.android.libs.commonform.dataprovider.WAVORequester
{

	public EnumValueFilterProvider(BaseActivity content, Handler handler)
	{
		super(content, handler, 100);
	}

	public EnumValueFilterProvider(BaseActivity content, Handler handler, int msgId)
	{
		super(content, handler, msgId);
	}

	public void getEnumValuesWithFilters(String orgid, List<RelateFomula> submitfilter)
	{
		WAReqActionVO waReqAction = WAReqActionVO.createCommonActionVO("getEnumValuesWithFilters");
		waReqAction.addPar("orgid", orgid);
		WAParValueList waParValueList = new WAParValueList();
		// Each filter becomes one row of the submitfilter group, in list order; an empty list
		// still sends an empty group, and a null list throws NullPointerException here.
		for (RelateFomula relateFomuala : submitfilter)
		{
			WAParValueVO waParValue = new WAParValueVO();
			waParValue.addField("rfkey", relateFomuala.getRfkey());
			waParValue.addField("rfvalue", relateFomuala.getRfvalue());
			waParValue.addField("position", relateFomuala.getPosition());
			waParValueList.addItem(waParValue);
		}
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("submitfilter", waParValueList);
		waReqAction.addPar(waParameterExt);
		// The request goes to the configured server's WA servlet, and onRequested later reads the
		// replies from component WA00049.
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
				"WA00049", waReqAction, this);
	}

	public final int OK = 0;
	/** 部分失败 */
	public final int PART_ACTION_FAILED = 4;
	/** 部分失败有后台传回的提示信息 */
	public final int FLAG_PART_ACTION_FAILED = 5;

	@Override
	public void onRequested(WARequestVO vo)
	{
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap<String, Object>();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		EnumValueListVO enumValueList = null;
		for (WAReqActionVO action : listAction)
		{
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();

			// Only a flag of 0 leads to parsing the first return value of the first response; if
			// several actions succeed, the last parsed list is kept.
			if (resVO != null && resVO.flag == 0)
			{
				try
				{
					WAResStructVO structVO = resVO.responseList.get(0);
					Map data = (Map) structVO.returnValue.get(0);
					Map dataM = null;
					enumValueList = new EnumValueListVO();
					dataM = (Map) data.get("enumvaluelist");
					enumValueList.setAttributes(dataM);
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
					// A missing response is reported as the action type followed by the localized
					// no-data text.
					errorDesc = actionType + context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}

		// The map holds at most this one entry, so the size check below is true exactly when a
		// list was parsed. Otherwise server-flagged errors are reported ahead of parse errors, and
		// when neither exists, as with no actions at all, no message is sent.
		if (enumValueList != null)
		{
			dataMap.put("enumvaluelist", enumValueList);
		}
		// 取到枚举值列表才算有效返回数据
		if (dataMap.size() == 1)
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
		// Transport failures go out as code -10 with no data and the failure code in arg1.
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}
}
