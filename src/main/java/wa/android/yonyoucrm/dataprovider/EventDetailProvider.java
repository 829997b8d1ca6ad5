/*
 * Loads an event's detail form and its available actions in one request, then merges the replies
 * into a single handler message. getCFDetail sends two actions under WA00049: the one named by the
 * actiontype field, and getEventDetailActionList. Each carries its own funinfo group built from
 * the given FunInfoVO list. onRequested collects the results of all actions into one map, then
 * reports full data, server-flag failures or parse failures. onRequestFailed reports a failed
 * request with what -10 and its code.
 */
package wa.android.yonyoucrm.dataprovider;

import android.os.Handler;
import android.os.Message;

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
import wa.android.crm.commonform.data.CFAttachListVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.object.data.ROListDataVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.ShowFormDataVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.EventDetailActionVO;

/***
 * @Description: 事件详情数据提供者
 * @ClassName : EventDetailProvider 
 */
public class EventDetailProvider extends WAVORequester {
	

	/**
	 * Names the detail action that getCFDetail sends and that onRequested matches against; the
	 * four-argument constructor sets it, and the field is public.
	 */
	public String actiontype;
	private String objectType;

	public EventDetailProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public EventDetailProvider(BaseActivity content, Handler handler, int msgId) {
		super(content, handler, msgId);
	}

	public EventDetailProvider(BaseActivity content, Handler handler,
			String actiontype, String objectType) {
		super(content, handler, 100);
		this.actiontype = actiontype;
		this.objectType = objectType;
	}

	public void getCFDetail(String id, List<FunInfoVO> list, boolean isFunl) {

		// 获取记录详情
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO(actiontype);
		actionVO1.addPar("id", id);
		actionVO1.addPar("maxrows", "50");
		// One record per FunInfoVO, in list order, each carrying orgid, funcode, bnstype and
		// winid.
		WAParValueList assistantList = new WAParValueList();
		for (FunInfoVO fun : list) {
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
		// 获取EventDetailActionList,action里面记录 签入，取消按钮
		WAReqActionVO actionVO3 = WAReqActionVO.createCommonActionVO(
				"getEventDetailActionList");
		actionVO3.addPar("eventid", id);
		// A second, separate list holding the same records is built for this action instead of
		// reusing the first one.
		WAParValueList assistantList1 = new WAParValueList();
		for (FunInfoVO fun : list) {
			WAParValueVO taskdetail = new WAParValueVO();
			taskdetail.addField("orgid", fun.getOrgid());
			taskdetail.addField("funcode", fun.getFuncode());
			taskdetail.addField("bnstype", fun.getBnstype());
			taskdetail.addField("winid", fun.getWinid());
			assistantList1.addItem(taskdetail);
		}
		// An empty paramitemlist group is always sent with the action-list request.
		actionVO3.addPar(ParamItem.getListParams(
						"paramitemlist", new ArrayList<ParamItem>()));

		WAParameterExt objDetailExt2 = WAParameterExt.newWAParameterGroup(
				"funinfo", assistantList1);
		actionVO3.addPar(objDetailExt2);
		waARequestVO.addWAActionVO("WA00049", actionVO3);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waARequestVO);
	}


	
	
	/**
	 * MSG_CHANNEL_FAILED is static, while the other ids are instance constants; onRequested sends
	 * OK, PART_ACTION_FAILED or FLAG_PART_ACTION_FAILED, and onRequestFailed sends -10 instead.
	 */
	public static final int MSG_CHANNEL_FAILED = -1;
	public final int OK = 0;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;

	
	@Override
	public void onRequested(WARequestVO vo) {
		// 服务器成功返回数据
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
    
		WAResStructVO structVO;
		Map<String, Map> data;
		// Filled only after the loop, so one message covers all actions of the request.
		Map dataMap = new HashMap<String, Object>();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();// 异常
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();// flag不为0错误封裝

		// showformdata 数据封装
		ShowFormDataVO rra = null;
		// rod 数据封装
		int i = 0; 
		ROListDataVO rod = null;
		// 附件数据
		CFAttachListVO attlist = null;
		
		
		EventDetailActionVO actionlist = null;

		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			if (resVO != null && resVO.flag == 0) {
				try {
					// Branch order matters: getCFDetail and getCFAttachList are tested before the
					// configurable actiontype, so an actiontype equal to either is handled by that
					// earlier branch. Both getCFDetail and the actiontype branch write rra, from
					// showformdata and objectdetail in turn, and the later action in the list
					// wins.
					if (action.getActiontype().equals("getCFDetail")) {
                         //处理EvnetDetail的CFDetail的数据
						
						structVO = resVO.responseList.get(0);
						// -- 对象属性数据
						data = (Map<String, Map>) structVO.returnValue.get(0);
						rra = new ShowFormDataVO(); 
						Map dataM = data.get("showformdata");
						rra.setAttributes(dataM);

					} else if (action.getActiontype().equals("getCFAttachList")) {
						
						structVO = resVO.responseList.get(0);
						// -- 附件数据
						data = (Map<String, Map>) structVO.returnValue.get(0);
						attlist = new CFAttachListVO();
						Map dataM = data.get("attendattachlist");
						attlist.setAttributes(dataM);
					} 
					//处理EventDetail的CFDetail的数据
					else if (action.getActiontype().equals(actiontype)) {
						// 处理对象详细数据
						structVO = resVO.responseList.get(0);
						// -- 对象属性数据
						data = (Map<String, Map>) structVO.returnValue.get(0);
						rra = new ShowFormDataVO();
						Map dataM = data.get("objectdetail");
						rra.setAttributes(dataM);
					}else if(action.getActiontype().equals("getEventDetailActionList")){
						structVO = resVO.responseList.get(0);
						// -- 可操作的详细
						data = (Map<String, Map>) structVO.returnValue.get(0);
						actionlist = new EventDetailActionVO();
						Map dataM = data.get("eventdetailaction");
						actionlist.setAttributes(dataM);
					}

				} catch (Exception e) {
					// A parse error in one action is recorded by its type and does not stop the
					// loop, so the other actions are still read.
					partExceptionvo.getMessageList().add(actionType + " ");// 添加异常
					e.printStackTrace();
				}
			} else {
				// 处理flag!=0的数据
				String errorDesc = null;
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else { 
					errorDesc = actionType + context.getString(R.string.noDataReturn);
				}
				// Server failures are collected here instead of being sent at once, so several can
				// be reported together.
				flagpartExceptionvo.getFlagmessageList().add(errorDesc); 
			}
		}

		// ---------- 封装数据 ----------
		if (rra != null) 
			dataMap.put("showformdata", rra);
		if (attlist != null)
			dataMap.put("attendattachlist", attlist);
		if (i != 0)
			dataMap.put("rod", rod);
		if (actionlist != null)
			dataMap.put("actionlist", actionlist);
	

		// OK needs both the form and the action list. Otherwise a recorded flag failure takes
		// precedence over parse errors, and if neither happened no message is sent. Example: the
		// form parses but the action list returns flag 1 with desc D, which gives what 5 and a map
		// holding showformdata and flagexception with D.
		if (dataMap.size() > 0 && dataMap.get("showformdata") != null && dataMap.get("actionlist") != null) {
			handler.sendMessage(makeMessage(OK, dataMap));
		} 
		// flag != 0
		else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo); 
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		}
		// 部分加载失败
		else if (partExceptionvo.getMessageList().size() != 0) {

			dataMap.put("exception", partExceptionvo);

			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}

	}

	@Override
	public void onRequestFailed(int code) {
		// A failed request sends what -10 with the failure code in arg1 and no obj.
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}

	

}
