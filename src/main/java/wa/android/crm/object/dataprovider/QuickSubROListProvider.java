/*
 * Fetches related-object lists for a CRM record from the WA00049 servlet component and reports
 * each outcome to the caller's Handler. getSubROList builds one paged request whose action name is
 * chosen from objectType and whose filters come from relateShowItem. getEvenActionList builds a
 * separate request keyed by an agenda id and function info. Both pass this object as the callback,
 * so the reply reaches onRequested, which parses a NoMajorList or gathers error text. Transport
 * failures go to onRequestFailed instead.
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
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.NoMajorList;
import wa.android.crm.object.data.RelateShowItem;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

public class QuickSubROListProvider extends WAVORequester {
	/**
	 * Numeric string from "1" to "9" that selects the server action; getSubROList needs it set,
	 * because Integer.valueOf throws on null or non-numeric text.
	 */
	private String objectType;
	/**
	 * Supplies the relate type and the filter parameters; only the four-argument constructor sets
	 * it, and getSubROList dereferences it without a null check.
	 */
	private RelateShowItem relateShowItem;

	/**
	 * Message codes sent to the handler; the instance getters below expose them to callers.
	 */
	final public int OK = 20;
	final public int PART_ACTION_FAILED = 4;
	final public int FLAG_PART_ACTION_FAILED = 5;
	final public static int MSG_CHANNEL_FAILED = -1;

	/**
	 * Uses 100 as the message id passed to the base requester, as the objectType constructors also
	 * do.
	 */
	public QuickSubROListProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public QuickSubROListProvider(BaseActivity content, Handler handler,
			int msgId) {
		super(content, handler, msgId);
	}

	public QuickSubROListProvider(BaseActivity content, Handler handler,
			String objectType) {
		super(content, handler, 100);
		this.objectType = objectType;
	}

	public QuickSubROListProvider(BaseActivity content, Handler handler,
			String objectType, RelateShowItem relateShowItem) {
		super(content, handler, 100);
		this.objectType = objectType;
		this.relateShowItem = relateShowItem;
	}

	/**
	 * Maps objectType to the action name, so "3" gives getContactorNoMajorROList; any number
	 * outside 1 to 9 leaves the empty string as the action name.
	 */
	private String getObjRelateListActionTypeByObjectType() {
		String objListActionType = "";
		switch (Integer.valueOf(objectType)) {
		case 1:
			objListActionType = "getCustomerNonMajorRelateObjectList";
			break;
		case 2:
			objListActionType = "getLeadNonMajorRelateObjectList";
			break;
		case 3:
			objListActionType = "getContactorNoMajorROList";
			break;
		case 4:
			objListActionType = "getBONonMajorRelateObjectList";
			break;
		case 5:
			objListActionType = "getActionNonMajorRelateObjectList";
			break;
		case 6:
			objListActionType = "getCFormSubRelateObjectList";
			break;
		case 7:
			objListActionType = "getServiceOrderNonMajorRelateObjectList";
			break;
		case 8:
			objListActionType = "getReceiptNoMajorRelateObjectList";
			break;
		case 9:
			objListActionType = "getAssistOrderNonMajorRelateObjectList";
			break;
		}
		return objListActionType;
	}

	/**
	 * Sends one request for the objects related to agenda action id, with funInfo wrapped as a
	 * "funinfo" group of one row; its bnstype field is filled from the sub business type.
	 */
	public void getEvenActionList(String id, FunInfoVO funInfo) {
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("getAgendaActionRelateObjectList");
		WAParValueVO paramVO = new WAParValueVO();
		paramVO.addField("orgid", funInfo.getOrgid());
		paramVO.addField("funcode", funInfo.getFuncode());
		paramVO.addField("bnstype", funInfo.getSubbnstype());
		paramVO.addField("winid", funInfo.getWinid());
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup(
				"funinfo", paramListVO);
		actionVO.addPar(waParameterExt);
		actionVO.addPar("id", id);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO,
				this);
	}

	/**
	 * Requests one page of 25 related objects starting at startCount, under the action picked by
	 * getObjRelateListActionTypeByObjectType.
	 */
	public void getSubROList(String startCount) {
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO(getObjRelateListActionTypeByObjectType());
		actionVO.addPar("count", "25");
		actionVO.addPar("startline", startCount);
		actionVO.addPar("orgid", Constants.getOrgId(context));
		actionVO.addPar("type", relateShowItem.getRelatetype());
		List<ParamItem> paramitemlist = relateShowItem.getParamitemlist();
		WAParValueList paramListVO1 = new WAParValueList();
		// Each ParamItem becomes one row of paramid and paramvalue; an empty list sends an empty
		// "paramitemlist" group.
		for (ParamItem param : paramitemlist) {
			WAParValueVO paramVO = new WAParValueVO();
			paramVO.addField("paramid", param.getId());
			paramVO.addField("paramvalue", param.getValue());
			paramListVO1.addItem(paramVO);
		}
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup(
				"paramitemlist", paramListVO1);
		actionVO.addPar(waParameterExt);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO,
				this);
	}

	/**
	 * Walks every action in the WA00049 reply and sorts each into a parsed list, a parse failure
	 * or a server-reported failure, then sends at most one message.
	 */
	@Override
	public void onRequested(WARequestVO vo) {

		List<WAReqActionVO> listAction = vo.getReqComponentVO(
				"WA00049").actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		NoMajorList nml = null;

		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			String errorDesc;
			// A flag of 0 marks a successful action; a null result or any other flag goes to the
			// error branch.
			if (resVO != null && resVO.flag == 0) {
				try {
					// Reads only the first return value of the first response struct; an empty
					// list, a failed cast or a setAttributes error falls into the catch, which
					// records the action type.
					WAResStructVO structVO = resVO.responseList.get(0);
					Map<String, Map> data = (Map) structVO.returnValue.get(0);
					// Reassigned on every successful action, so with several successes only the
					// last parsed list is kept.
					nml = new NoMajorList();
					Map dataM = data.get("nomajorlist");
					nml.setAttributes(dataM);
				} catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
				}
			} else {
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					// With no result object at all, the message is the action type followed by the
					// localized no-data text.
					errorDesc = actionType
							+ context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
		if (nml != null) {
			dataMap.put("nomajorlist", nml);
		}
		// A parsed list wins over every recorded error: with one successful and one failed action,
		// only OK is sent and the failure text is dropped. Failure flags outrank parse errors, and
		// if every list is empty no message is sent.
		if (dataMap.size() > 0) {
			handler.sendMessage(makeMessage(OK, dataMap));
		} else {
			if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
				dataMap.put("flagexception", flagpartExceptionvo);
				handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED,
						dataMap));
			} else {
				if (partExceptionvo.getMessageList().size() != 0) {
					dataMap.put("exception", partExceptionvo);
					handler.sendMessage(makeMessage(PART_ACTION_FAILED,
							dataMap));
				}
			}
		}

	}

	/**
	 * Reports a transport-level failure as a message made from -10 with no data, carrying the
	 * failure code in arg1.
	 */
	@Override
	public void onRequestFailed(int code) {
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}

	/**
	 * Returns the static channel-failed code, -1.
	 */
	public static int getMsgChannelFailed() {
		return MSG_CHANNEL_FAILED;
	}

	public int getOK() {
		return OK;
	}

	public int getPART_ACTION_FAILED() {
		return PART_ACTION_FAILED;
	}

	public int getFLAG_PART_ACTION_FAILED() {
		return FLAG_PART_ACTION_FAILED;
	}

}
