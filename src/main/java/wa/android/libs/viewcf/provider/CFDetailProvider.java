/*
 * Fetches and deletes common-form detail data through the WA servlet and posts parsed results to a
 * Handler. Action type names come from the actions map under the keys getDetail and deleteDetail,
 * and every request is filed under componentid. getCFDetail sends one action with paramitemlist
 * and funinfo groups, while delCFData and delObject send the delete action. onRequested collects a
 * ShowFormDataVO, a CFAttachListVO or a delete flag into one map, then posts OK, 6,
 * PART_ACTION_FAILED or FLAG_PART_ACTION_FAILED; onRequestFailed posts -10.
 */
package wa.android.libs.viewcf.provider;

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
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.CFAttachListVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.ShowFormDataVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;

public class CFDetailProvider extends WAVORequester {
	public static final String deleteDETAIL = "deleteDetail";
	public static final String getDETAIL = "getDetail";
	/**
	 * These codes are instance fields, not static, so reading them needs a provider instance.
	 */
	public final int OK = 0;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;
	public static final int MSG_CHANNEL_FAILED = -1;
	protected String componentid;
	/**
	 * Read only by getFunParam for getCFDetail. delObject takes its own funInfo parameter, which
	 * shadows this field.
	 */
	protected FunInfoVO funInfo;
	/**
	 * Maps the keys getDetail and deleteDetail to server action type names. A missing key yields a
	 * null action type.
	 */
	protected Map<String,String> actions;
	public CFDetailProvider(BaseActivity content, Handler handler, int msgId, String componentid, Map<String,String> actions, FunInfoVO funinfo) {
		super(content, handler, msgId);
		this.funInfo = funinfo;
		this.actions = actions;
		this.componentid = componentid;
	}
	
	/**
	 * Passes 100 as the msgId to the base requester.
	 */
	public CFDetailProvider(BaseActivity content, Handler handler, String componentid, Map<String,String> actions, FunInfoVO funinfo) {
		super(content, handler, 100);
		this.funInfo = funinfo;
		this.actions = actions;
		this.componentid = componentid;
	}
	
	
	/**
	 * Builds its own WARequestVO and uses the two-argument request overload, whereas the delete
	 * methods pass the component and action separately.
	 */
	public void getCFDetail(String mainid,List<ParamItem> paramlist) {
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO(actions.get(getDETAIL));
		actionVO1.addPar("mainid", mainid);
		
		
		// Only the first parameter item is sent with the detail request
		WAParValueVO paramVO1 = new WAParValueVO();
		// When paramlist is null or empty, an empty WAParValueVO is still added, so paramitemlist
		// always carries exactly one entry. A null id or value is sent as "".
		if (paramlist!=null&&paramlist.size()>0){
			paramVO1
					.addField(
							"paramid",
							(paramlist.get(0).getId() == null) ? ""
									: paramlist.get(0).getId());
			paramVO1
					.addField(
							"paramvalue",
							(paramlist.get(0).getValue() == null) ? ""
									: paramlist.get(0).getValue());
		}
		WAParValueList paramListVO1 = new WAParValueList();
		paramListVO1.addItem(paramVO1);
		WAParameterExt waParameterExt1 = WAParameterExt
				.newWAParameterGroup("paramitemlist", paramListVO1);
		actionVO1.addPar(waParameterExt1);
		WAParValueVO paramVO = getFunParam();
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt
				.newWAParameterGroup("funinfo", paramListVO);
		actionVO1.addPar(waParameterExt);
		waARequestVO.addWAActionVO(componentid, actionVO1);
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
				waARequestVO);
	}

	/**
	 * funInfo must be non-null. Each null field is sent as an empty string; for example, a null
	 * funcode goes out as "".
	 */
	private WAParValueVO getFunParam() {
		WAParValueVO paramVO = new WAParValueVO();
		paramVO.addField("orgid",
				(funInfo.getOrgid() == null) ? "" : funInfo.getOrgid());
		paramVO.addField("funcode",
				(funInfo.getFuncode() == null) ? "" : funInfo.getFuncode());
		paramVO.addField("bnstype",
				(funInfo.getBnstype() == null) ? "" : funInfo.getBnstype());
		paramVO.addField("winid",
				(funInfo.getWinid() == null) ? "" : funInfo.getWinid());
		return paramVO;
	}

	/**
	 * Sends only billid and pkdoc with the delete action, with no funinfo or GPS group.
	 */
	public void delCFData(String billid, String pkdoc) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actions.get(deleteDETAIL));
		actionVO.addPar("billid", billid);
		actionVO.addPar("pkdoc", pkdoc);
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
				componentid,actionVO,this);
	}
	
	/**
	 * Each group is added only when its argument is non-null. Unlike getCFDetail, every ParamItem
	 * is sent, not just the first. The funinfo values are sent as they are, without null-to-empty
	 * replacement, plus an empty subbnstype.
	 */
	public void delObject(List<ParamItem> paramitem, String clientid, String id,FunInfoVO funInfo, GpsInfoVO gpsInfo) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actions.get(deleteDETAIL));
		actionVO.addPar("clientid", clientid);
		if (id != null) {
			actionVO.addPar("mainid", id);
		}
		if (gpsInfo != null) {
			WAParValueVO paramVO = new WAParValueVO();
			paramVO.addField("jlongitude", gpsInfo.getJlongitude());
			paramVO.addField("helevation", gpsInfo.getHelevation());
			paramVO.addField("wlatitude", gpsInfo.getWlatitude());
			WAParValueList paramListVO = new WAParValueList();
			paramListVO.addItem(paramVO);
			WAParameterExt waParameterExt = WAParameterExt
					.newWAParameterGroup("gpslocation", paramListVO);
			actionVO.addPar(waParameterExt);
		}
		if (funInfo != null) {
			WAParValueVO param = new WAParValueVO();
			param.addField("orgid", funInfo.getOrgid());
			param.addField("funcode", funInfo.getFuncode());
			param.addField("bnstype", funInfo.getBnstype());
			param.addField("winid", funInfo.getWinid());
			param.addField("subbnstype", "");
			WAParValueList paramlist = new WAParValueList();
			paramlist.addItem(param);
			WAParameterExt waParameter = WAParameterExt.newWAParameterGroup("funinfo", paramlist);
			actionVO.addPar(waParameter);
		}
		if (paramitem != null) {
			WAParValueList paramlist = new WAParValueList();
			for (ParamItem p : paramitem) {
				WAParValueVO param = new WAParValueVO();
				param.addField("paramid", p.getId());
				param.addField("paramvalue", p.getValue());
				paramlist.addItem(param);
			}
			WAParameterExt waParameter = WAParameterExt.newWAParameterGroup("paramitemlist",
					paramlist);
			actionVO.addPar(waParameter);
		}
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
				componentid,actionVO,this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequested(WARequestVO vo) {
		WAResActionVO resVO;
		String mesStringvo;

		// The reply must be read under the same componentid the request used.
		List<WAReqActionVO> listAction = vo.getReqComponentVO(componentid).actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		ShowFormDataVO rra = null;
		CFAttachListVO attlist=null;
		for (WAReqActionVO action : listAction) {
			resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// Any exception while parsing a successful action, such as an empty responseList or a
			// failed cast, is recorded as a dataReadError message instead of propagating.
			// Processing then continues with the next action.
			if (resVO.flag == 0) {
				try {
					if (action.getActiontype().equals(actions.get(getDETAIL))) {
						WAResStructVO structVO = resVO.responseList.get(0);
						Map<String, Map> data = (Map<String, Map>) structVO
								.returnValue.get(0);
						rra = new ShowFormDataVO();
						Map dataM = data.get("relatedobjdetail");
						rra.setAttributes(dataM);
					} else if(action.getActiontype().equals("getCFAttachList")){
						WAResStructVO structVO = resVO.responseList.get(0);
						Map<String, Map> data = (Map<String, Map>) structVO
								.returnValue.get(0);
						 attlist=new CFAttachListVO();
						Map dataM=data.get("attendattachlist");
						attlist.setAttributes(dataM);
					}else if (actionType.equals(actions.get(deleteDETAIL))) {
						dataMap.put("delok", true);
					}
				} catch (Exception e) {
					partExceptionvo.getMessageList().add(
							context.getResources().getString(
									R.string.dataReadError));
					e.printStackTrace();
				}
			} else {
				// An empty desc is treated the same as a missing one and falls back to the nodata
				// string.
				if (resVO.desc != null && resVO.desc.length() != 0) {
					mesStringvo = resVO.desc;
				} else {
					mesStringvo = context.getResources().getString(
							R.string.nodata);
				}
				flagpartExceptionvo.getFlagmessageList().add(mesStringvo);
			}
		}
		if (rra != null) {
			dataMap.put("showformdata", rra);
		}
		if (attlist != null) {
			dataMap.put("attendattachlist", attlist);
		}
		// OK is posted only when the map holds exactly one entry. For example, if both the detail
		// and the attach list arrive, the size is 2, and neither OK nor 6 is sent.
		if (dataMap.size() == 1
				&& ((dataMap.containsKey("showformdata")||dataMap.containsKey("attendattachlist")))) {
			handler.sendMessage(makeMessage(OK, dataMap));
		}
		// Code 6 signals that the delete succeeded on its own.
		if (dataMap.size() == 1
				&& ((dataMap.containsKey("delok")))) {
			handler.sendMessage(makeMessage(6, dataMap));
		}
		// These checks run after the success checks, so one successful detail plus one flagged
		// action posts both OK and FLAG_PART_ACTION_FAILED. Server-flag failures take precedence
		// over parse errors, and only one failure message is posted.
		if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}

	@Override
	public void onRequestFailed(int error_code) {
		// The transport error code travels in arg1, with null data.
		Message msg = makeMessage(-10, null);
		msg.arg1 = error_code;
		handler.sendMessage(msg);
	}
}
