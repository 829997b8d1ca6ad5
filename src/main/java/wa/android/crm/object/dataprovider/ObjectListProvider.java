/*
 * Builds CRM object-list and query-scheme requests under component "WA00049" and turns the replies
 * into one handler message. The numeric string objectType picks the action names and scheme object
 * name through the three switch helpers. funInfo is packed into a "funinfo" parameter group on
 * every scheme or list request. Both fields are set only by the four-argument constructor, so
 * those request methods throw if another constructor was used. onRequested sends scheme-action
 * results to a SchemeList and every other action to a MajorObjectList, then sends OK (or 11),
 * FLAG_PART_ACTION_FAILED or PART_ACTION_FAILED.
 */
package wa.android.crm.object.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
import wa.android.crm.commonform.data.MajorObjectList;
import wa.android.crm.commonform.data.SchemeList;
import wa.android.crm.object.data.ReqFilterConditionVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class ObjectListProvider extends WAVORequester {
	private String objectType;
	private FunInfoVO funInfo;// 增加当前想要打开的对象的编号，方便修改带过来的数据
	public static final int MSG_CHANNEL_FAILED = -1;

	/**
	 * Result codes put in Message.what by onRequested; code 11 has no field and is sent as a
	 * literal.
	 */
	public final int OK = 0;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;
	/**
	 * Chooses between code OK and code 11 when onRequested has a list result; it starts true.
	 */
	private boolean isneedstore = true;

	public int getOK() {
		return OK;
	}
	public static int getMsgChannelFailed(){
		return MSG_CHANNEL_FAILED;
	}
	public int getPART_ACTION_FAILED() {
		return PART_ACTION_FAILED;
	}

	public int getFLAG_PART_ACTION_FAILED() {
		return FLAG_PART_ACTION_FAILED;
	}

	/**
	 * Handler封装不建议在此创建新的handler
	 * 
	 * @param content
	 * @param h
	 */
	public ObjectListProvider(BaseActivity content, Handler h) {
		// The two-argument constructors pass 100 as the badge and leave objectType and funInfo
		// null.
		super(content, h, 100);
	}

	public ObjectListProvider(BaseActivity content, Handler h, int badge) {
		super(content, h, badge);
	}

	public ObjectListProvider(BaseActivity content, Handler h,
			String objectType, FunInfoVO funInfo) {
		super(content, h, 100);
		this.objectType = objectType;
		this.funInfo = funInfo;
	}

	/**
	 * Integer.valueOf throws NumberFormatException for a null or non-numeric objectType, and
	 * unknown codes give an empty name; for example "4" becomes "Bnsopportunity". Code 10011 has
	 * no case here, so it gets an empty objecttype even though it has a form scheme action.
	 */
	private String getSchemeParamsByObjectType() {// 为获取查询对象方案的参数（即表头的参数）服务
		String SchemeParams = "";
		switch (Integer.valueOf(objectType)) {
		case 1:
			SchemeParams = "Customer";
			break;
		case 2:
			SchemeParams = "Lead";
			break;
		case 3:
			SchemeParams = "Contact";
			break;
		case 4:
			SchemeParams = "Bnsopportunity";
			break;
		case 5:
			SchemeParams = "Action";
			break;
		case 6:
			SchemeParams = "CForm";
			break;
		case 7:
			SchemeParams = "ServiceOrder";
			break;
		case 8:
			SchemeParams = "ReceiptOrder";
			break;
		case 9:
			SchemeParams = "AssistOrder";
			break;
		case 10:
			SchemeParams = "VisitAction";
			break;
		case 10010:
			SchemeParams = "XLXForm";
			break;
		case 10012:
			SchemeParams = "CFUForm";
			break;
		default:
			break;
		}
		return SchemeParams;
	}

	/**
	 * Compares strings, so a null objectType falls back to "getQueryScheme" instead of throwing.
	 * onRequested calls this again to tell scheme replies from list replies, so the name returned
	 * here must match the one used when the request was built.
	 */
	private String getSchemeActionTypeByObjectType() {
		String schemeActionType = "getQueryScheme";
		if ("9".equals(objectType))// 判断是否是协助单类型
			schemeActionType = "getAssistOrderQueryScheme";
		else if ("10010".equals(objectType)|| "10011".equals(objectType))
			schemeActionType = "getFormQueryScheme";
		return schemeActionType;
	}

	/**
	 * Unknown codes give an empty action name; 10010 and 10011 both map to "getFormList".
	 */
	private String getObjListActionTypeByObjectType() {
		String objListActionType = "";
		switch (Integer.valueOf(objectType)) {
		case 1:
			objListActionType = "getCustomerList";
			break;
		case 2:
			objListActionType = "getLeadList";
			break;
		case 3:
			objListActionType = "getContactorList";
			break;
		case 4:
			objListActionType = "getBOList";
			break;
		case 5:
			objListActionType = "getActionList";
			break;
		case 6:
			objListActionType = "getCFormList";
			break;
		case 7:
			objListActionType = "getSeviceOrderList";
			break;
		case 8:
			objListActionType = "getReceiptObjectList";
			break;
		case 9:
			objListActionType = "getAssistOrderVisitList";
			break;
		case 10:
			objListActionType = "getVisitSummaryList";
			break;
		case 10010:
			objListActionType="getFormList";
			break;
		case 10011://表头可改表单

			objListActionType="getFormList";
			break;
		case 10012:
			objListActionType="getCFUFormList";
			break;
		default:
			break;
		}
		return objListActionType;
	}
	/**
	 * 运营方案查询列表
	 */
	public void getSFunlBnsOpList(ArrayList<ParamItem>listCondition, String condition, String type, String startLine) {
		// Sends one action that ignores objectType and funInfo, with a fixed page size of 25. Its
		// action type never equals the scheme action, so onRequested parses its reply from
		// "majorlist" into a MajorObjectList.
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("sFunlBnsOpList");
		actionVO.addPar(ParamItem.getListParams("paramlist", listCondition));
		actionVO.addPar("stageid", condition);
		actionVO.addPar("type", type);
		actionVO.addPar("startline", startLine);
		actionVO.addPar("count", "25");
		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO,this);

	}
	/**
	 * 获取数组类型的对象列表和方案列表 不需要添加过滤器、排序、查询方案id等参数{@link #getObjectandSchemeList(String, String, String, List, String, boolean)}
	 */
	public void getObjectandSchemeList(String Condition, String Queryid) {
		// Passes a null parameter list, so no "paramitemlist" group is added.
		getObjectandSchemeList(Condition,Queryid,null);
	}
	/**
	 * 获取数组类型的对象列表和方案列表 不需要添加过滤器、排序、查询方案id等参数{@link #getObjectandSchemeList(String, String, String, List, String, boolean, List)}
	 */
	public void getObjectandSchemeList(String Condition, String Queryid,
			List<ParamItem> paramitemlist) {
		// Combines a scheme request and a first-page list request (startline "1", count 25) in one
		// call. This overload sends no sort, order or filter parameters.
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO2 = WAReqActionVO.createCommonActionVO(getSchemeActionTypeByObjectType());
		WAParValueVO paramVO2 = new WAParValueVO();
		// Null funInfo fields are sent as empty strings, so all four keys are always present.
		paramVO2.addField("orgid",funInfo.getOrgid() == null ? "": funInfo.getOrgid());
		paramVO2.addField("funcode",funInfo.getFuncode() == null ? "": funInfo.getFuncode());
		paramVO2.addField("bnstype",funInfo.getBnstype() == null ? "": funInfo.getBnstype());
		paramVO2.addField("winid",funInfo.getWinid() == null ? "" : funInfo.getWinid());
		actionVO2.addPar("objecttype", getSchemeParamsByObjectType());
		WAParValueList paramListVO2 = new WAParValueList();
		paramListVO2.addItem(paramVO2);
		// The scheme action and the list action each get their own "funinfo" group built from
		// identical values.
		WAParameterExt waParameterExt2 = WAParameterExt.newWAParameterGroup("funinfo",paramListVO2);
		actionVO2.addPar(waParameterExt2);
		// action3
		WAReqActionVO actionVO3 = WAReqActionVO.createCommonActionVO(getObjListActionTypeByObjectType());
		actionVO3.addPar("condition", Condition);
		actionVO3.addPar("queryid", Queryid);
		actionVO3.addPar("count","25");
		actionVO3.addPar("startline","1");
		// 给查询数据列表，查询参数
		WAParValueVO paramVO = new WAParValueVO();
		paramVO.addField("orgid",funInfo.getOrgid() == null ? "": funInfo.getOrgid());
		paramVO.addField("funcode",funInfo.getFuncode() == null ? "": funInfo.getFuncode());
		paramVO.addField("bnstype",funInfo.getBnstype() == null ? "": funInfo.getBnstype());
		paramVO.addField("winid",funInfo.getWinid() == null ? "": funInfo.getWinid());
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo",paramListVO);
		actionVO3.addPar(waParameterExt);
		WAParameterExt paramitemext = ParamItem.getListParams("paramitemlist",paramitemlist);
		// The group is added only when getListParams returns one.
		if (paramitemext!=null) {
			actionVO3.addPar(paramitemext);
		}
		// Both actions go under "WA00049", the component onRequested reads back. Replies are
		// matched by action type, not by position.
		waRequestVO.addWAActionVO("WA00049", actionVO2);
		waRequestVO.addWAActionVO("WA00049", actionVO3);
		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	/**
	 * 获取数组类型的对象列表和方案列表 不需要添加过滤器、排序、查询方案id等参数{@link #getObjectandSchemeList(String, String, String, List, String, boolean, List)}
	 */
	public void getObjectandSchemeList(String Condition, String Queryid, boolean isneedStore) {
		// Sort and order are sent as empty strings, and the empty filter list still adds a
		// "filtercondition" group with no items.
		getObjectandSchemeList(Condition,"","",new ArrayList<ReqFilterConditionVO>(),Queryid,isneedStore,null);
	}

	/**
	 * 根据新建单据的form模板获取单据列表<br>
	 * 获取表头的方案和当前模板的列表{@link #getObjectandSchemeList(String, String, String, List, String, boolean, List)}
	 */
	public void getObjectandSchemeList(String Condition,String sortcondition, String orderby,List<ReqFilterConditionVO> filtercondition,
									   String Queryid, boolean isneedStore) {
		 getObjectandSchemeList(Condition,sortcondition,orderby,filtercondition,Queryid,isneedStore,null);
	}

	/**
	 * 获取数组类型的对象列表和方案列表
	 * @param Condition 条件
	 * @param sortcondition 排序
	 * @param orderby 排序升降序
	 * @param filtercondition 过滤
	 * @param Queryid 查询id
	 * @param isneedStore 未使用
	 * @param paramitemlist
     */
	public void getObjectandSchemeList(String Condition, String sortcondition,
			String orderby, List<ReqFilterConditionVO> filtercondition,
			String Queryid, boolean isneedStore,List<ParamItem> paramitemlist) {
		// Same two-action request as the three-argument overload, with sortcondition, orderby and
		// filters added to the list action.
		WARequestVO waRequestVO = new WARequestVO(this);// 创建请求VO
		// action2
		WAReqActionVO actionVO2 = WAReqActionVO
				.createCommonActionVO(getSchemeActionTypeByObjectType());
		WAParValueVO paramVO2 = new WAParValueVO();
		paramVO2.addField("orgid", funInfo.getOrgid() == null ? ""
				: funInfo.getOrgid());
		paramVO2.addField("funcode", funInfo.getFuncode() == null ? ""
				: funInfo.getFuncode());
		paramVO2.addField("bnstype", funInfo.getBnstype() == null ? ""
				: funInfo.getBnstype());
		paramVO2.addField("winid",
				funInfo.getWinid() == null ? "" : funInfo.getWinid());
		actionVO2.addPar("objecttype", getSchemeParamsByObjectType());
		WAParValueList paramListVO2 = new WAParValueList();
		paramListVO2.addItem(paramVO2);
		WAParameterExt waParameterExt2 = WAParameterExt.newWAParameterGroup(
				"funinfo", paramListVO2);
		actionVO2.addPar(waParameterExt2);
		// action3
		WAReqActionVO actionVO3 = WAReqActionVO
				.createCommonActionVO(getObjListActionTypeByObjectType());
		actionVO3.addPar("condition", Condition);
		actionVO3.addPar("queryid", Queryid);
		actionVO3.addPar("sortcondition", sortcondition);
		actionVO3.addPar("orderby", orderby);
		actionVO3.addPar("count", "25");
		actionVO3.addPar("startline", "1");
		// 增加过滤列表
		if (filtercondition != null) {
			WAParValueList filterValueList = new WAParValueList();
			for (int i = 0; i < filtercondition.size(); i++) {
				WAParValueVO param = new WAParValueVO();
				param.addField("itemkey", filtercondition.get(i).getItemkey());
				param.addField("type", filtercondition.get(i).getType());
				WAParValueList waParValueList = new WAParValueList();
				waParValueList.valueList
						.addAll(filtercondition.get(i).getValue());
				param.addField("value", waParValueList);
				filterValueList.addItem(param);
			}
			WAParameterExt filterExt = WAParameterExt.newWAParameterGroup(
					"filtercondition", filterValueList);
			actionVO3.addPar(filterExt);
		}
		// 给查询数据列表，查询参数
		WAParValueVO paramVO = new WAParValueVO();
		paramVO.addField("orgid", funInfo.getOrgid() == null ? ""
				: funInfo.getOrgid());
		paramVO.addField("funcode", funInfo.getFuncode() == null ? ""
				: funInfo.getFuncode());
		paramVO.addField("bnstype", funInfo.getBnstype() == null ? ""
				: funInfo.getBnstype());
		paramVO.addField("winid",
				funInfo.getWinid() == null ? "" : funInfo.getWinid());
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup(
				"funinfo", paramListVO);
		actionVO3.addPar(waParameterExt);
		WAParameterExt paramitemext = ParamItem.getListParams("paramitemlist",paramitemlist);
		if (paramitemext!=null) {
			actionVO3.addPar(paramitemext);
		}
		waRequestVO.addWAActionVO("WA00049", actionVO2);
		waRequestVO.addWAActionVO("WA00049", actionVO3);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	// 一般筛选条件
	public void getObjectList(String condition,String queryid, String startcount){
		// Sends empty sort and order values, an empty filter group and no parameter items.
		getObjectList(condition,"","",new ArrayList<ReqFilterConditionVO>(),queryid,startcount,null);
	}
	// 增加跟进机会的条件筛选、，增加筛选
	public void getObjectList(String condition,String queryid, String startcount, List<ParamItem> paramitemlist) {
		getObjectList(condition,"","",new ArrayList<ReqFilterConditionVO>(),queryid,startcount,paramitemlist);
	}
	// 包含查询方案,包含排序
	public void getObjectList(String condition, String sortcondition,
			String orderby, List<ReqFilterConditionVO> filtercondition,
			String queryid, String startcount) {
		getObjectList(condition,sortcondition,orderby,filtercondition,queryid,startcount,null);
	}
	// 查询方案,增加筛选
	public void getObjectList(String condition, String sortcondition,String orderby,
							  List<ReqFilterConditionVO> filtercondition, String queryid,
							  String startcount,List<ParamItem> paramitemlist) {
		// Fetches one page of the list without a scheme. If the first page starts at "1" with 25
		// rows, the next page starts at "26".
		WAReqActionVO actionVO3 = WAReqActionVO.createCommonActionVO(getObjListActionTypeByObjectType());
		actionVO3.addPar("condition", condition);
		actionVO3.addPar("queryid", queryid);
		actionVO3.addPar("sortcondition", sortcondition);
		actionVO3.addPar("orderby", orderby);
		actionVO3.addPar("count", "25");
		actionVO3.addPar("startline", startcount);
		// 增加过滤列表
		if (filtercondition != null) {
			WAParValueList filterValueList = new WAParValueList();
			for (int i = 0; i < filtercondition.size(); i++) {
				WAParValueVO param = new WAParValueVO();
				param.addField("itemkey", filtercondition.get(i).getItemkey());
				param.addField("type", filtercondition.get(i).getType());
				WAParValueList waParValueList = new WAParValueList();
				waParValueList.valueList.addAll(
						filtercondition.get(i).getValue());
				param.addField("value", waParValueList);
				filterValueList.addItem(param);
			}
			WAParameterExt filterExt = WAParameterExt.newWAParameterGroup(
					"filtercondition", filterValueList);
			actionVO3.addPar(filterExt);
		}
		// 给查询数据列表，查询参数
		WAParValueVO paramVO = new WAParValueVO();
		paramVO.addField("orgid", funInfo.getOrgid() == null ? ""
				: funInfo.getOrgid());
		paramVO.addField("funcode", funInfo.getFuncode() == null ? ""
				: funInfo.getFuncode());
		paramVO.addField("bnstype", funInfo.getBnstype() == null ? ""
				: funInfo.getBnstype());
		paramVO.addField("winid",
				funInfo.getWinid() == null ? "" : funInfo.getWinid());
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup(
				"funinfo", paramListVO);
		actionVO3.addPar(waParameterExt);
		WAParameterExt paramitemext = ParamItem.getListParams("paramitemlist",paramitemlist);
		if (paramitemext!=null) {
			actionVO3.addPar(paramitemext);
		}
		// A reply with only a list result is sent as OK, or as 11 when isneedstore is false.
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO3, this);
	}

	// 查询表头的方案
	public void getSchemeList() {
		// The "funinfo" group here wraps the single WAParValueVO directly, not a WAParValueList as
		// in the combined requests. A scheme-only reply reaches the handler through the last
		// branch of onRequested.
		WAReqActionVO actionVO2 = WAReqActionVO
				.createCommonActionVO(getSchemeActionTypeByObjectType());
		WAParValueVO paramVO2 = new WAParValueVO();
		paramVO2.addField("orgid", funInfo.getOrgid() == null ? ""
				: funInfo.getOrgid());
		paramVO2.addField("funcode", funInfo.getFuncode() == null ? ""
				: funInfo.getFuncode());
		paramVO2.addField("bnstype", funInfo.getBnstype() == null ? ""
				: funInfo.getBnstype());
		paramVO2.addField("winid",
				funInfo.getWinid() == null ? "" : funInfo.getWinid());
		actionVO2.addPar("objecttype", getSchemeParamsByObjectType());
		WAParameterExt waParameterExt2 = WAParameterExt.newWAParameterGroup(
				"funinfo", paramVO2);
		actionVO2.addPar(waParameterExt2);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO2, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {

		// Each request action carries its own reply in resActionVO, which is null when the server
		// returned nothing for it.
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		WAReqActionVO action;
		WAResActionVO resVO;
		WAResStructVO structVO;
		Map<String, Map> data;

		// 返回值集合
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();// 具体部分导致了失败的异常信息
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		// 要返回的结果
		MajorObjectList rra = null;
		SchemeList shclist = null;

		// 返回数据集合
		for (Iterator i = listAction.iterator(); i.hasNext();) {
			action = (WAReqActionVO) i.next();
			resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// A missing resVO goes to the else branch, which reports it as returning no data.
			if (resVO != null && resVO.flag == 0) {

				// Any action whose type differs from the current scheme action is parsed as a
				// list.
				if (getSchemeActionTypeByObjectType().equals(actionType)) {
					try {
						// Reads the first response struct, its first return value, then the
						// "schemelist" map. Any exception, such as an empty list or a wrong type,
						// records the action type and a space, and the loop goes on.
						structVO = resVO.responseList.get(0);
						data = (Map) structVO.returnValue.get(0);
						shclist = new SchemeList();
						Map dataM = data
								.get("schemelist");
						shclist.setAttributes(dataM);
					} catch (Exception e) {
						partExceptionvo
								.getMessageList()
								.add(new StringBuilder().append(actionType)
										.append(" ").toString());
						e.printStackTrace();
					}

				} else {
					try {
						structVO = resVO.responseList.get(0);
						data = (Map) structVO.returnValue.get(0);
						rra = new MajorObjectList();
						// A later list action replaces an earlier result, so only the last one
						// parsed is sent.
						Map dataM = data.get("majorlist");// 对象
						rra.setAttributes(dataM);

					} catch (Exception e) {
						partExceptionvo
								.getMessageList()
								.add(new StringBuilder().append(actionType)
										.append(" ").toString());
						e.printStackTrace();
					}
				}
			} else {
				// A non-zero flag reports the server's desc. A missing reply reports the action
				// type followed by the localized no-data text.
				String errorDesc = null;
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = new StringBuilder().append(actionType)
							.append(context.getString(R.string.noDataReturn)).toString();
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);// 返回的错误提示
			}
			
		}
		if (rra != null) {
			dataMap.put("formlistdata", rra);
		}

		if (shclist != null) {
			dataMap.put("schemelist", shclist);
		}
		// Success needs the list result. A reply with only a scheme list falls through to the
		// error branches, and if there are no errors it is sent as OK.
		if (dataMap.size() > 0 && dataMap.get("formlistdata") != null) {
			if (isneedstore) {
				handler.sendMessage(makeMessage(OK, dataMap));
			} else {
				handler.sendMessage(makeMessage(11, dataMap));
			}

		} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));

		} else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		} else if (shclist != null) {
			// When no branch matches, for example when the action list is empty, no message is
			// sent at all.
			handler.sendMessage(makeMessage(OK, dataMap));
		}

	}

	@Override
	public void onRequestFailed(int responseCode) {
		// Shows a toast, then sends code -10 with no payload and the response code in arg1.
		context.toastMsg(R.string.network_connect_error);
		Message msg = makeMessage(-10, null);
		msg.arg1 = responseCode;
		handler.sendMessage(msg);
	}
}
