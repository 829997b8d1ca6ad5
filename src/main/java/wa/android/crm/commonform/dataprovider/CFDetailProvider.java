/*
 * Requests a form object's detail, its related-object list and, for some object types, its
 * available actions from the WA servlet, then turns the responses into value objects for a
 * Handler. getCFDetail sends the detail request first and may then send a second, separate request
 * that carries the related-list action plus one action-list call. Each response comes back on its
 * own through onRequested. onRequested parses every action under component "WA00049" by its action
 * type and posts one message whose code tells the screen what arrived. The actiontype array and
 * objectType steer both how requests are built and how responses are parsed.
 */
package wa.android.crm.commonform.dataprovider;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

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
import wa.android.crm.commonform.data.CFAttachListVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.ShowFormDataVO;
import wa.android.crm.object.data.ROListDataVO;
import wa.android.crm.opportunity.data.BOActionList;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

public class CFDetailProvider extends wa.android.libs.commonform.dataprovider.WAVORequester {
	/**
	 * Object type code, compared as a string. "4", "7" and "8" add an action-list call to the
	 * related request, "10010" and "10011" suppress the related request, and "4" also changes the
	 * success code. equals is called on it in getRelatedItems and onRequested, so it must be
	 * non-null when those run; the two shorter constructors leave it null.
	 */
	private String objectType;

	public CFDetailProvider(BaseActivity content, Handler handler) {
		// Uses 100 as msgId, the value the three-argument constructor otherwise takes from the
		// caller.
		super(content, handler, 100);
	}

	public CFDetailProvider(BaseActivity content, Handler handler, int msgId) {
		super(content, handler, msgId);
	}

	/**
	 * Only this constructor sets actiontype and objectType. getCFDetail, getMajorDetail and
	 * getWorkPlanDetail index actiontype, so instances built another way need the public field
	 * assigned before those calls.
	 */
	public CFDetailProvider(BaseActivity content, Handler handler,
			String[] actiontype, String objectType) {
		super(content, handler, 100);
		this.actiontype = actiontype;
		this.objectType = objectType;
	}

	public static final int MSG_CHANNEL_FAILED = -1;
	/**
	 * 0, 4 and 5 equal the codes onRequested posts for success, parse failure and server-reported
	 * failure.
	 */
	public final int OK = 0;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;
	/**
	 * Index 0 names the detail action sent by getMajorDetail and getWorkPlanDetail. Index 1 names
	 * the related-object action, and an empty value there stops the related request. onRequested
	 * matches response action types against both entries.
	 */
	public String[] actiontype;

	/**
	 * Fires two independent requests: the detail one always, and the related one only when isFunl
	 * is false, actiontype[1] is not "" and objectType is neither "10010" nor "10011". Example:
	 * actiontype {"getObj","getRel"}, objectType "4" and isFunl false send getObj alone, then
	 * getRel with getBOActionList. The Handler gets code 0 for the first response and code 2 for
	 * the second if its action list parsed. A null actiontype[1] passes the "" test here but is
	 * stopped inside getRelatedItems.
	 */
	public void getCFDetail(String id, List<FunInfoVO> funinfo, boolean isFunl) {
		getMajorDetail(id, funinfo);
		if (!isFunl && !"".equals(actiontype[1])
				&& !String.valueOf(10010).equals(objectType) 
				&& !String.valueOf(10011).equals(objectType) )
			getRelatedItems(id, funinfo);
	}

	/**
	 * Sends nothing when actiontype[1] is null or empty. Otherwise the related action and at most
	 * one action-list action ride in the same request, so onRequested sees both responses
	 * together.
	 */
	public void getRelatedItems(String id, List<FunInfoVO> funinfo) {
		if (!TextUtils.isEmpty(actiontype[1])) {
			WARequestVO waARequestVO = new WARequestVO(this);
			WAReqActionVO actionVO2 = WAReqActionVO
					.createCommonActionVO(actiontype[1]);
			actionVO2.addPar("id", id);
			WAParValueList assistantList2 = new WAParValueList();
			// One funinfo entry per FunInfoVO with orgid, funcode, bnstype and winid; an empty
			// list sends an empty group.
			for (FunInfoVO fun : funinfo) {
				WAParValueVO taskdetail = new WAParValueVO();
				taskdetail.addField("orgid", fun.getOrgid());
				taskdetail.addField("funcode", fun.getFuncode());
				taskdetail.addField("bnstype", fun.getBnstype());
				taskdetail.addField("winid", fun.getWinid());
				assistantList2.addItem(taskdetail);
			}
			WAParameterExt ROListExt = WAParameterExt.newWAParameterGroup(
					"funinfo", assistantList2);
			actionVO2.addPar(ROListExt);
			waARequestVO.addWAActionVO("WA00049", actionVO2);
			// The three objectType checks are exclusive, so at most one action-list action is
			// added; other types send the related action alone.
			if(objectType.equals("4"))
			{
				WAReqActionVO actionVO3=getBOActionList(id);
				waARequestVO.addWAActionVO("WA00049",actionVO3);	
			}
			if(objectType.equals("7"))
			{
				WAReqActionVO actionVO3=getSOActionList(id);
				waARequestVO.addWAActionVO("WA00049",actionVO3);
			}
			if(objectType.equals("8"))
			{
				WAReqActionVO actionVO3=getReceiptOBJActionList(id,funinfo);
				waARequestVO.addWAActionVO("WA00049",actionVO3);
			}
			request(CommonServers.getServerAddress(context)
					+ CommonServers.SERVER_SERVLET_WA, waARequestVO);
		}
	}

	/**
	 * Its response is parsed by the actiontype[0] branch of onRequested, unless actiontype[0] is
	 * "getCFDetail" or "getCFAttachList", which are tested first.
	 */
	public void getMajorDetail(String id, List<FunInfoVO> funinfo) {
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO
				.createCommonActionVO(actiontype[0]);
		actionVO1.addPar("id", id);
		actionVO1.addPar("maxrows", "50");

		WAParValueList assistantList = new WAParValueList();
		for (FunInfoVO fun : funinfo) {
			WAParValueVO taskdetail = new WAParValueVO();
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
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waARequestVO);
	}

	/**
	 * Same request as getMajorDetail with an extra date parameter passed through unchanged; the
	 * same branch of onRequested handles the response.
	 */
	public void getWorkPlanDetail(String id, List<FunInfoVO> funinfo,
			String date) {
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO
				.createCommonActionVO(actiontype[0]);
		actionVO1.addPar("id", id);
		actionVO1.addPar("maxrows", "50");
		actionVO1.addPar("date", date);

		WAParValueList assistantList = new WAParValueList();
		for (FunInfoVO fun : funinfo) {
			WAParValueVO taskdetail = new WAParValueVO();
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
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waARequestVO);
	}
	/**
	 * Unlike the other funinfo groups here, each entry also carries subbnstype. The action is only
	 * built, not sent; getRelatedItems adds it for objectType "8".
	 */
	private WAReqActionVO getReceiptOBJActionList(String id,List<FunInfoVO> funinfo)
	{
		WAReqActionVO actionVO3 = WAReqActionVO
				.createCommonActionVO("getReceiptActionList");
			actionVO3.addPar("id", id);
			WAParValueList parList = new WAParValueList();
			for (FunInfoVO fun : funinfo) {
				WAParValueVO funInfoPar = new WAParValueVO();
				funInfoPar.addField("bnstype", fun.getBnstype());
				funInfoPar.addField("funcode", fun.getFuncode());
				funInfoPar.addField("orgid", fun.getOrgid());
				funInfoPar.addField("subbnstype", fun.getSubbnstype());
				funInfoPar.addField("winid", fun.getWinid());
				parList.addItem(funInfoPar);
			}
			WAParameterExt parameter = WAParameterExt.newWAParameterGroup("funinfo",
					parList);
			actionVO3.addPar(parameter);
			return actionVO3;
	}
	/**
	 * Allows the related request, subject to the remaining checks in the three-argument overload.
	 */
	public void getCFDetail(String id, List<FunInfoVO> funinfo) {
		getCFDetail(id, funinfo, false);
	}

	/**
	 * Built, not sent; orgid comes from Constants.getOrgId instead of the funinfo list.
	 * getRelatedItems uses this for objectType "4" and getSOActionList for "7".
	 */
	public WAReqActionVO getBOActionList(String id) {
		WAReqActionVO actionVO3 = WAReqActionVO
				.createCommonActionVO("getBOActionList");
		actionVO3.addPar("id", id);
		actionVO3.addPar("orgid", Constants.getOrgId(context));
		return actionVO3;
	}
	public WAReqActionVO getSOActionList(String id) {
		WAReqActionVO actionVO3 = WAReqActionVO
				.createCommonActionVO("getSOActionList");
		actionVO3.addPar("id", id);
		actionVO3.addPar("orgid", Constants.getOrgId(context));
		return actionVO3;
	}


	/**
	 * Runs once per response, so the detail request and the related request each lead to their own
	 * message, and the local results start empty every time.
	 */
	@Override
	public void onRequested(WARequestVO vo) {
		// 按componentID获取list
		List<WAReqActionVO> listAction = vo
				.getReqComponentVO("WA00049").actionList;
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// 用来存放异常的信息
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();

		ShowFormDataVO rra = null;
		ROListDataVO rod = null;
		CFAttachListVO attlist = null;
		BOActionList actionlist = null;

		for (WAReqActionVO action : listAction) {

			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();

			// A null resVO goes to the no-data error branch below.
			if (resVO != null && resVO.flag == 0) {
				// Each branch reads the first response struct and its first return value as a map.
				// An empty responseList or a value that is not a map throws, and the catch records
				// the action type in partExceptionvo before moving on to the next action.
				try {
					// Order matters: the fixed names "getCFDetail" and "getCFAttachList" are
					// tested before actiontype[0] and actiontype[1], so if an actiontype entry
					// equals one of them, the fixed branch and its key win. "getCFDetail" and
					// actiontype[0] both fill rra, from "showformdata" and "objectdetail"
					// respectively.
					if (action.getActiontype().equals(
							"getCFDetail")) {

						WAResStructVO structVO = resVO.responseList
								.get(0);
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue
								.get(0);
						rra = new ShowFormDataVO();
						Map dataM = data
								.get("showformdata");
						rra.setAttributes(dataM);
					} else if (action.getActiontype().equals(
							"getCFAttachList")) {
						WAResStructVO structVO = resVO.responseList
								.get(0);
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue
								.get(0);
						attlist = new CFAttachListVO();
						Map dataM = data
								.get("attendattachlist");
						attlist.setAttributes(dataM);
					} else if (action.getActiontype().equals(actiontype[0])) {
						WAResStructVO structVO = resVO.responseList
								.get(0);
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue
								.get(0);

						rra = new ShowFormDataVO();
						Map dataM = data.get("objectdetail");
						rra.setAttributes(dataM);
					} else if (action.getActiontype().equals(actiontype[1])) {
						WAResStructVO structVO = resVO.responseList
								.get(0);
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue
								.get(0);

						rod = new ROListDataVO();
						Map dataM = data.get("relateobjlist");
						rod.setAttributes(dataM);
					}
					else if(action.getActiontype().equals("getBOActionList"))
					{
						// The three action-list branches all read "boactionlist" into a
						// BOActionList; if several succeed, the last one parsed replaces
						// actionlist.
						WAResStructVO structVO = resVO.responseList
								.get(0);
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue
								.get(0);

						actionlist = new BOActionList();
						Map dataM = data.get("boactionlist");
						actionlist.setAttributes(dataM);
					}
					else if(action.getActiontype().equals("getSOActionList"))
					{
						WAResStructVO structVO = resVO.responseList
								.get(0);
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue
								.get(0);

						actionlist = new BOActionList();
						Map dataM = data.get("boactionlist");
						actionlist.setAttributes(dataM);
					}
					else if(action.getActiontype().equals("getReceiptActionList"))
					{
						WAResStructVO structVO = resVO.responseList
								.get(0);
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue
								.get(0);

						actionlist = new BOActionList();
						Map dataM = data.get("boactionlist");
						actionlist.setAttributes(dataM);
						}
				} catch (Exception e) {	
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
				}
			} else {
				// A nonzero flag contributes the server's desc; a missing response contributes the
				// action type followed by the localized no-data text.
				String errorDesc;
				if (resVO != null)
					errorDesc = resVO.desc;
				else
					errorDesc = actionType
							+ context.getString(R.string.noDataReturn);
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}// end for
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
		// Success wins over any recorded error. If the detail or related list parsed, code 0 or 2
		// is posted and collected errors are dropped. Code 2 only happens for objectType "4" with
		// an action list; for "7" and "8" the action list is still in the map but the code stays
		// 0.
		if(dataMap.size() > 0 && (dataMap.get("showformdata") != null || dataMap.get("rod") != null))
		{
			if(objectType.equals("4"))//BOobj
			{
				if(actionlist!=null)
				{
				handler.sendMessage(makeMessage(2, dataMap));
				}
				else 
					{
					handler.sendMessage(makeMessage(0, dataMap));
					}
			} else {
				handler.sendMessage(makeMessage(0, dataMap));
			}
		}
		else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			// Server-reported failures take priority over parse failures. If neither list has
			// entries and nothing parsed, such as when no action type matched a branch, no message
			// is posted.
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(
					5, dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(4,
					dataMap));
		}
	}

	/**
	 * Channel-level failure: posts code -10 with no data and the failure code in arg1.
	 */
	@Override
	public void onRequestFailed(int code) {
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}
}
