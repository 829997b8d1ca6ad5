/*
 * Loads scheme lists and paged object lists for one component and passes the parsed results to a
 * handler. The actions map supplies the server action names under the keys ACTIONSCHEMA and
 * ACTIONLIST, and every request carries a "funinfo" group built by getFunParam from funInfo.
 * getObjectandSchemeList sends both actions in one request, while the other request methods send
 * one. onRequested sorts each reply into a SchemeList, a MajorObjectList or a NoMajorList and then
 * sends success and error messages. componentid, funInfo and actions are read by every request
 * method and by onRequested, and the pull-list constructor does not set them.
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
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.SchemeList;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.viewcf.data.MajorObjectList;
import wa.android.libs.viewcf.data.NoMajorList;

public class ObjectListProvider extends WAVORequester {
	
	public final int OK = 0x00;
	public final int PART_ACTION_FAILED = 0x04;
	public final int FLAG_PART_ACTION_FAILED = 0x05;
	public static final int MSG_CHANNEL_FAILED = -0x01;

	public static final String ACTIONLIST = "list";
	public static final String ACTIONSCHEMA = "schema";
	protected String componentid;
	protected FunInfoVO funInfo;
	protected Map<String, String> actions;
	/**
	 * When false, a successful list is sent with message code 11 instead of OK.
	 */
	protected boolean isneedstore = true;
	
	// 定义主从对象,默认为主对象
	private boolean isMain = true;

	public ObjectListProvider(BaseActivity content, Handler handler,int pullListViewLoad) {
		super(content, handler, pullListViewLoad);
	}

	public ObjectListProvider(BaseActivity content, Handler handler,String componentid, FunInfoVO funInfo,
			Map<String, String> action,boolean ismain) {
		super(content, handler, 100);
		this.componentid = componentid;
		this.funInfo = funInfo;
		this.actions = action;
		this.isMain = ismain;
	}

	/**
	 * 得到对象和方案列表
	 */
	public void getObjectandSchemeList(String Condition, String Queryid) {

		WARequestVO waRequestVO = new WARequestVO(this);

		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO(actions.get(ACTIONSCHEMA));
		
		WAParValueVO paramVO = getFunParam();
		
		//事务信息参数
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo", paramListVO);
		actionVO.addPar(waParameterExt);

		// 对象列表
		WAReqActionVO actionVO1 = WAReqActionVO
				.createCommonActionVO(actions.get(ACTIONLIST));
		actionVO1.addPar("condition", Condition);
		actionVO1.addPar("queryid", Queryid);
		actionVO1.addPar("count", "25");
		actionVO1.addPar("startline", "1");
		
		WAParValueVO paramVO1 = getFunParam();
		WAParValueList paramListVO1 = new WAParValueList();
		paramListVO1.addItem(paramVO1);
		WAParameterExt waParameterExt1 = WAParameterExt.newWAParameterGroup("funinfo", paramListVO1);
		actionVO1.addPar(waParameterExt1);
		
		waRequestVO.addWAActionVO(componentid, actionVO);
		waRequestVO.addWAActionVO(componentid, actionVO1);

		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA, waRequestVO);

	}

	/**
	 * 得到对象列表
	 * 
	 * @param startCount
	 */
	public void getObjectList(String Condition, String Queryid, String startCount) {

		// startCount is sent as "startline" with 25 rows per page; the first page uses "1", as in
		// getObjectandSchemeList.
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO( actions.get(ACTIONLIST));
		actionVO.addPar("condition", Condition);
		actionVO.addPar("queryid", Queryid);
		actionVO.addPar("count", "25");
		actionVO.addPar("startline", startCount);
		
		WAParValueVO paramVO = getFunParam();
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo", paramListVO);
		actionVO.addPar(waParameterExt);
		
		// Passes componentid and the single action straight to request instead of building a
		// WARequestVO here.
		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA, componentid, actionVO, this);
	}

	/**
	 * 得到对象列表
	 * 
	 * @param startCount
	 */
	public void getObjectList(String Condition, String Queryid,
			String startCount, String mainid) {

		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actions
				.get(ACTIONLIST));

		// A main list is filtered by condition and queryid; a detail list instead sends mainid and
		// ignores Condition and Queryid.
		if (isMain) {
			actionVO.addPar("condition", Condition);
			actionVO.addPar("queryid", Queryid);
			actionVO.addPar("count", "25");
			actionVO.addPar("startline", startCount);
		} else {
			actionVO.addPar("count", "25");
			actionVO.addPar("startline", startCount);
			actionVO.addPar("mainid", mainid);
		}

		WAParValueVO paramVO = getFunParam();
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);

		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo", paramListVO);
		actionVO.addPar(waParameterExt);
		
		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA, componentid, actionVO, this);
	}

	/**
	 * 得到方案列表
	 */
	public void getSchemeList() {

		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actions
				.get(ACTIONSCHEMA));
		
		WAParValueVO paramVO = getFunParam();
		// Unlike the other requests, the funinfo group here wraps the single value object instead
		// of a one-item WAParValueList.
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo", paramVO);
		actionVO.addPar(waParameterExt);

		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, componentid, actionVO, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		// 根据action数量循环，逐个判断执行结果
		List<WAReqActionVO> listAction = vo.getReqComponentVO(componentid).actionList;

		Map<String, Object> dataMap = new HashMap<String, Object>();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		// rra, nrra and shclist each keep the last result of their kind across actions.
		MajorObjectList rra = null;
		NoMajorList nrra = null;
		SchemeList shclist = null;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			if (resVO.flag == 0) {
				// An action counts as the schema action only when its type equals the configured
				// ACTIONSCHEMA name; every other successful action is parsed as a list.
				if (actions.containsKey(ACTIONSCHEMA)
						&& actions.get(ACTIONSCHEMA).equals(actionType)) {
					try {
						WAResStructVO structVO = resVO.responseList.get(0);
						@SuppressWarnings("unchecked")
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue
								.get(0);
						shclist = new SchemeList();

						Map dataM = data.get("schemelist");
						shclist.setAttributes(dataM);
					} catch (Exception e) {
						partExceptionvo.getMessageList().add(actionType + " ");
						e.printStackTrace();
					}
				}else {
					// true
					// 判断是哪个请求
					try {
						WAResStructVO structVO = resVO.responseList.get(0);
						@SuppressWarnings("unchecked")
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
						// rra is created before the keys are checked, so it is non-null for any
						// list reply that reaches this point. Only "majorlist" present fills rra,
						// and only "partslist" present fills nrra instead; with both keys or
						// neither, rra stays empty.
						rra = new MajorObjectList();
						Map dataM = data.get("majorlist");
						if(dataM == null && data.get("partslist") != null){
							dataM = data.get("partslist");
							nrra = new NoMajorList();
							nrra.setAttributes(dataM);
						}else if(dataM != null && data.get("partslist") == null){
							rra.setAttributes(dataM);
						} 
					} catch (Exception e) {
						partExceptionvo.getMessageList().add(actionType + " ");
						e.printStackTrace();
					}
				}
			} else {
				// false
				String errorDesc = null;
				// resVO.desc must be non-null here; an empty description falls back to the action
				// type plus the noDataReturn string.
				if (resVO.desc.length() != 0) {
					errorDesc = resVO.desc;

				} else {
					errorDesc = actionType
							+ context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}// else over
		}// for over

		if (rra != null) {
			dataMap.put("formlistdata", rra);
		}
		if (shclist != null) {
			dataMap.put("schemelist", shclist);
		}
		// nrra is put after rra under the same key, so a parts list replaces the empty
		// MajorObjectList created for the same reply.
		if (nrra != null) {
			dataMap.put("formlistdata", nrra);
		}
		
		// A list result is sent first, and the error checks below run anyway, so one reply can
		// produce both a success message and FLAG_PART_ACTION_FAILED or PART_ACTION_FAILED. Server
		// errors take precedence over parse errors. A scheme list on its own sends no success
		// message, because "formlistdata" is then absent.
		if((dataMap.size()) > 0 && dataMap.get("formlistdata") != null){
			if(isneedstore) {
				handler.sendMessage(makeMessage(OK, dataMap));
			} else {
				handler.sendMessage(makeMessage(11, dataMap));
			}
		}
		
		if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}

	@Override
	public void onRequestFailed(int code) {
		// A transport failure is reported as message code -10, with the failure code in arg1.
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}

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

	/**
	 * Builds the funinfo row from funInfo and turns each null field into an empty string, so a
	 * null winid is sent as "". funInfo itself must be non-null.
	 */
	protected WAParValueVO getFunParam() {
	
		WAParValueVO paramVO = new WAParValueVO();
		
		paramVO.addField("orgid", funInfo.getOrgid() == null ? "" : funInfo.getOrgid());
		paramVO.addField("funcode", funInfo.getFuncode() == null ? "" : funInfo.getFuncode());
		paramVO.addField("bnstype", funInfo.getBnstype() == null ? "" : funInfo.getBnstype());
		paramVO.addField("winid", funInfo.getWinid() == null ? "" : funInfo.getWinid());
		return paramVO;
	}
}
