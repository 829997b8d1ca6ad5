/*
 * Builds requests to component WA00049 that fetch an object's detail form, its related-object list
 * and its action list, or its follow-up readers, and turns the reply into a Handler message.
 * getCFDetail packs up to three actions into one WARequestVO, taking two action names from the
 * actiontype array. request posts that object to the server, and the superclass then calls
 * onRequested or onRequestFailed. onRequested parses each returned action into a map keyed by part
 * name. It then sends one message whose what code marks success, a server-flagged failure or a
 * parse failure.
 */
package wa.android.crm.action;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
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
import wa.android.crm.agentorder.data.ActionListVO;
import wa.android.crm.commonform.data.CFAttachListVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.data.CFUReaders;
import wa.android.crm.object.data.ROListDataVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.ShowFormDataVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class ActionDetailProvider extends WAVORequester {

	public static final int MSG_CHANNEL_FAILED = -1;

	private String objectType;
	/**
	 * What code sent when a detail form was parsed, whatever else failed.
	 */
	public final int OK = 0;

	/**
	 * Used when a reply arrived with flag 0 but could not be parsed; FLAG_PART_ACTION_FAILED is
	 * used when a reply is missing or carries a nonzero flag.
	 */
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;
	/**
	 * Index 0 names the detail action and index 1 the related-list action. Only the four-argument
	 * constructor sets this field, so getCFDetail needs that constructor.
	 */
	public String[] actiontype;

	public ActionDetailProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public ActionDetailProvider(BaseActivity content, Handler handler, int msgId) {
		super(content, handler, msgId);
	}

	public ActionDetailProvider(BaseActivity content, Handler handler,
			String[] actiontype, String objectType) {
		super(content, handler, 100);
		this.actiontype = actiontype;
		this.objectType = objectType;
	}

	/**
	 * isFunl true leaves out the related-list action but still requests the action list. For a
	 * list of two FunInfoVO entries, each action's funinfo group gets two rows.
	 */
	public void getCFDetail(String id, List<FunInfoVO> list , boolean isFunl) {
		WARequestVO waARequestVO = new WARequestVO(this);

		WAReqActionVO actionVO1 = WAReqActionVO
				.createCommonActionVO(actiontype[0]);
		actionVO1.addPar("id", id);
		actionVO1.addPar("maxrows", "50");

		WAParValueList assistantList = new WAParValueList();
		WAParValueVO taskdetail;
		// Each FunInfoVO becomes one row of four fields; an empty list sends a funinfo group with
		// no rows.
		for (FunInfoVO fun : list) {
			taskdetail = new WAParValueVO();
			taskdetail.addField("orgid", fun.getOrgid());
			taskdetail.addField("funcode", fun.getFuncode());
			taskdetail.addField("bnstype", fun.getBnstype());
			taskdetail.addField("winid", fun.getWinid());
			assistantList.addItem(taskdetail);
		}

		WAParameterExt objDetailExt = WAParameterExt.newWAParameterGroup(
				"funinfo", assistantList);
		actionVO1.addPar(objDetailExt);
		waARequestVO.addWAActionVO("WA00049", actionVO1);
		
		// 科度任务详情,没有getObjectActionList 请求
		if (!actiontype[0].equals("getPOPSAScheduleDetail")) {
			
			// Index 1 of actiontype is read only here, so a one-element array works when isFunl is
			// true or the detail action is getPOPSAScheduleDetail.
			if (!isFunl) {
				WAReqActionVO actionVO2 = WAReqActionVO
						.createCommonActionVO(actiontype[1]);
				actionVO2.addPar("id", id);

				// The same funinfo rows are rebuilt for each action, not shared between actions.
				WAParValueList assistantList2 = new WAParValueList();
				WAParValueVO taskdetail2;
				for (FunInfoVO fun : list) {
					taskdetail2 = new WAParValueVO();
					taskdetail2.addField("orgid", fun.getOrgid());
					taskdetail2.addField("funcode", fun.getFuncode());
					taskdetail2.addField("bnstype", fun.getBnstype());
					taskdetail2.addField("winid", fun.getWinid());
					assistantList2.addItem(taskdetail2);
				}

				WAParameterExt ROListExt = WAParameterExt.newWAParameterGroup(
						"funinfo", assistantList2);
				actionVO2.addPar(ROListExt);
				waARequestVO.addWAActionVO("WA00049", actionVO2);
			}
			
			WAReqActionVO actionVO = WAReqActionVO
					.createCommonActionVO("getObjectActionList");
			// objectType "10012" asks for CFUForm actions; any other value, null included, asks
			// for Action, since TextUtils.equals accepts null.
			actionVO.addPar("objecttype",
					TextUtils.equals("10012", objectType) ? "CFUForm"
							: "Action");
			actionVO.addPar("id", id);
			WAParValueList assistantList1 = new WAParValueList();
			WAParValueVO taskdetail1;
			for (FunInfoVO fun : list) {
				taskdetail1 = new WAParValueVO();
				taskdetail1.addField("orgid", fun.getOrgid());
				taskdetail1.addField("funcode", fun.getFuncode());
				taskdetail1.addField("bnstype", fun.getBnstype());
				taskdetail1.addField("winid", fun.getWinid());
				assistantList1.addItem(taskdetail1);
			}

			WAParameterExt objDetailExt2 = WAParameterExt
					.newWAParameterGroup("funinfo", assistantList1);
			actionVO.addPar(objDetailExt2);
			waARequestVO.addWAActionVO("WA00049", actionVO);
		}

		// All actions go out in one round trip, and their results come back together in
		// onRequested.
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waARequestVO);

	}

	public void getCFDetail(String id, List<FunInfoVO> list) {
		getCFDetail(id, list, false);

	}

	public void getCusFollowUpReader(String id, List<FunInfoVO> list) {
		WARequestVO waARequestVO = new WARequestVO(this);

		WAReqActionVO actionVO;
		actionVO = WAReqActionVO.createCommonActionVO("getCusFollowUpReaders");
		// list must not be empty, and only the first entry's orgid is sent.
		actionVO.addPar("orgid", list.get(0).getOrgid());
		actionVO.addPar("id", id);

		ArrayList<ParamItem> imgParams = new ArrayList<ParamItem>();
		// paramlist is always sent as an empty list.
		actionVO.addPar(ParamItem.getListParams("paramlist", imgParams));

		waARequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waARequestVO);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO(
				"WA00049").actionList;
		WAResActionVO resVO;
		String actionType;
		Map dataMap = new HashMap();
		// 部分业务操作失败
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		ShowFormDataVO rra = null;
		ROListDataVO rod = null;
		CFAttachListVO attlist = null;
		ActionListVO actionlist = null;

		for (WAReqActionVO action : listAction) {
			resVO = action.resActionVO;
			actionType = action.getActiontype();
			// A missing or flagged reply only records its error text and skips to the next action,
			// so the other parts can still fill the map.
			if (resVO == null || resVO.flag != 0) {
				String errorDesc;
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = actionType
							+ context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				continue;
			}
			try {
				// These fixed names are checked before actiontype[0], so if actiontype[0] is
				// getCFDetail the showformdata key is read instead of objectdetail.
				if (action.getActiontype().equals("getCFDetail")) {
					WAResStructVO structVO = resVO.responseList.get(0);
					Map<String, Map> data = (Map<String, Map>) structVO.returnValue
							.get(0);
					rra = new ShowFormDataVO();
					Map dataM = data.get("showformdata");
					rra.setAttributes(dataM);
				} else if (action.getActiontype().equals("getCFAttachList")) {
					WAResStructVO structVO = resVO.responseList.get(0);
					Map<String, Map> data = (Map<String, Map>) structVO.returnValue
							.get(0);
					attlist = new CFAttachListVO();
					Map dataM = data.get("attendattachlist");
					attlist.setAttributes(dataM);
				} else if (actiontype != null && action.getActiontype().equals(actiontype[0])) {
					WAResStructVO structVO = resVO.responseList.get(0);
					Map<String, Map> data = (Map<String, Map>) structVO.returnValue
							.get(0);
					rra = new ShowFormDataVO();
					Map dataM = data.get("objectdetail");
					rra.setAttributes(dataM);
				} else if (actiontype != null && actiontype.length > 1
						&& action.getActiontype().equals(actiontype[1])) {
					WAResStructVO structVO = resVO.responseList.get(0);
					Map<String, Map> data = (Map<String, Map>) structVO.returnValue
							.get(0);
					rod = new ROListDataVO();
					Map dataM = data.get("relateobjlist");
					rod.setAttributes(dataM);
				} else if (action.getActiontype().equals("getObjectActionList")) {
					WAResStructVO structVO = resVO.responseList.get(0);
					Map<String, Map> data = (Map<String, Map>) structVO.returnValue
							.get(0);
					actionlist = new ActionListVO();
					Map dataM = data.get("boactionlist");
					actionlist.setAttributes(dataM);
				} else if (action.getActiontype().equals("getCusFollowUpReaders")) {
					WAResStructVO structVO = resVO.responseList.get(0);
					Map data = (Map) structVO.returnValue.get(0);
					CFUReaders readers = new CFUReaders();
					readers.setAttributes(data);
					// Message 66 carries the readers on their own; returning here skips the
					// summary message and any later actions in the list.
					handler.sendMessage(makeMessage(66, readers));
					// the readers result is delivered on its own
					return;
				}

			} catch (Exception e) {
				partExceptionvo.getMessageList().add(actionType + " ");
				e.printStackTrace();
			}

		}

		if (rra != null) {
			dataMap.put("showformdata", rra);
		}
		if (attlist != null) {
			dataMap.put("attendattachlist", attlist);
		}
		if (rod != null) {
			dataMap.put("rod", rod);
		}
		if (actionlist != null) {
			dataMap.put("actionlist", actionlist);
		}
		// OK is sent only when a detail form was parsed; otherwise flagged failures win over parse
		// failures, and if neither occurred no message is sent. Example: the detail action returns
		// flag 1 while the action list parses, so FLAG_PART_ACTION_FAILED goes out with a map
		// holding actionlist and flagexception.
		if (dataMap.size() > 0 && dataMap.get("showformdata") != null) {
			handler.sendMessage(makeMessage(OK, dataMap));
		} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}

	}

	/**
	 * Reports a transport failure with what -10 and the failure code in arg1, with no data
	 * attached.
	 */
	@Override
	public void onRequestFailed(int code) {
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}

}
