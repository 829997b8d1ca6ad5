/*
 * Builds marketing-campaign requests, sends them to the common WA servlet, and turns the replies
 * into typed objects for the calling screen. Each public request method creates one action under
 * component "WA00049". It fills the action with function info and any optional context items, then
 * passes itself to request as the callback. onRequested walks the actions of that same component
 * and picks a branch by action type using the same constants. It converts the raw reply through a
 * Gson round trip and posts the result to the handler under a per-action message code, with 100
 * used for failures.
 */
package wa.android.marketingcam.provider;

import android.os.Handler;

import com.google.gson.Gson;

import java.util.ArrayList;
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
import wa.android.crm.object.data.ConditionVO;
import wa.android.crm.object.data.ListActionVO;
import wa.android.crm.object.data.ReqFilterConditionVO;
import wa.android.crm.object.data.SubBnsType2VO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.marketingcam.vo.MarketingCam;
import wa.android.marketingcam.vo.MarketingTaskBaseVO;
import wa.android.marketingcam.vo.MarketingTaskVO;

public class MarketingCamProvider extends WAVORequester {
	/**
	 * Action type strings shared by the request builders and onRequested; a reply branch is chosen
	 * by equals against the same constant, so changing a value changes both the wire name and the
	 * dispatch.
	 */
	public static final String GET_MARKETING_CAM_LIST = "getMarketingCamList";
	public static final String GET_MARKETING_SUBBNSTYPE = "getMarketingCamSubBnsType";
	public static final String GET_MARKETING_CAM_LIST_ACTIONS = "getMarketingCamListActions";
	public static final String GET_FILTER_CONDITIONS = "getFilterConditions";
	public static final String GET_LIST_ACTION_LIST = "getListActionList";
	/**
	 * Only getFilterConditions sends this type, for XLXSALE function codes, and its reply goes
	 * through the same branch as GET_FILTER_CONDITIONS.
	 */
	public static final String GET_XLX_FILTER_CONDITIONS = "getXLXFilterConditions";

	public MarketingCamProvider(BaseActivity context, Handler handler, int msgId) {
		super(context, handler, msgId);
	}
	
	/**
	 * Defaults the message id to 100, which is also the code onRequested posts for failures.
	 */
	public MarketingCamProvider(BaseActivity context, Handler handler) {
		super(context, handler, 100);
	}
	
	/**
	 * Used in onRequested to write loosely typed reply values back to JSON and parse them into the
	 * concrete VO classes.
	 */
	private Gson gson = new Gson();

	/**
	 * Requests the list-level actions for a function; the reply arrives in onRequested as a list
	 * of ListActionVO under message code 3.
	 */
	public void getListActionList(FunInfoVO funInfoVO,
			List<ParamItem> paramlist) {
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO(GET_LIST_ACTION_LIST);
		WAParValueVO paramVO = new WAParValueVO();
		// Null function-info fields are sent as empty strings, so the funinfo item always carries
		// all four keys.
		paramVO.addField("orgid", funInfoVO.getOrgid() == null ? ""
				: funInfoVO.getOrgid());
		paramVO.addField("funcode", funInfoVO.getFuncode() == null ? ""
				: funInfoVO.getFuncode());
		paramVO.addField("bnstype", funInfoVO.getBnstype() == null ? ""
				: funInfoVO.getBnstype());
		paramVO.addField("winid", funInfoVO.getWinid() == null ? ""
				: funInfoVO.getWinid());
		// The four fields are wrapped as the single item of a list and sent as the group
		// "funinfo", the same shape used by the filter, campaign list and campaign actions
		// requests.
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup(
				"funinfo", paramListVO);
		actionVO.addPar(waParameterExt);

		// A null result from getListParams leaves the paramitemlist parameter out of the action.
		WAParameterExt paramitemlist = ParamItem.getListParams("paramitemlist",
				paramlist);
		if (paramitemlist != null) {
			actionVO.addPar(paramitemlist);
		}
		// The target is the server address plus the WA servlet path, under component "WA00049";
		// onRequested reads replies only from that component, so the two codes must match.
		request(
				CommonServers.getServerAddress(context)
						+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO,
				this);
	}

	/**
	 * Here the function-info values go in as flat parameters next to objecttype instead of a
	 * "funinfo" group; the reply becomes a SubBnsType2VO list under message code 4.
	 */
	public void getMarketingCamSubBnsType(FunInfoVO funInfoVO,
			List<ParamItem> paramlist, String objecttype) {

		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO(GET_MARKETING_SUBBNSTYPE);
		actionVO.addPar("orgid", funInfoVO.getOrgid() == null ? ""
				: funInfoVO.getOrgid());
		actionVO.addPar("funcode", funInfoVO.getFuncode() == null ? ""
				: funInfoVO.getFuncode());
		actionVO.addPar("bnstype", funInfoVO.getBnstype() == null ? ""
				: funInfoVO.getBnstype());
		actionVO.addPar("winid", funInfoVO.getWinid() == null ? ""
				: funInfoVO.getWinid());
		// objecttype is passed through as given, without the null-to-empty defaulting applied to
		// the function-info fields.
		actionVO.addPar("objecttype", objecttype);
		WAParameterExt paramitemlist = ParamItem.getListParams("paramitemlist",
				paramlist);
		if (paramitemlist != null) {
			actionVO.addPar(paramitemlist);
		}
		request(
				CommonServers.getServerAddress(context)
						+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO,
				this);
	}

	public void getFilterConditions(FunInfoVO funinfoVO,
			List<ParamItem> paramlist) {
		// Function codes starting with "XLXSALE" switch the action type: funcode "XLXSALE01" sends
		// getXLXFilterConditions, while a null or other funcode keeps getFilterConditions.
		String actiontype = GET_FILTER_CONDITIONS;
		if (funinfoVO.getFuncode() != null
				&& funinfoVO.getFuncode().startsWith("XLXSALE")) {
			actiontype = GET_XLX_FILTER_CONDITIONS;
		}
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actiontype);
		WAParValueVO paramVO = new WAParValueVO();
		paramVO.addField("orgid", funinfoVO.getOrgid() == null ? ""
				: funinfoVO.getOrgid());
		paramVO.addField("funcode", funinfoVO.getFuncode() == null ? ""
				: funinfoVO.getFuncode());
		paramVO.addField("bnstype", funinfoVO.getBnstype() == null ? ""
				: funinfoVO.getBnstype());
		paramVO.addField("winid", funinfoVO.getWinid() == null ? "" : funinfoVO
				.getWinid());

		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup(
				"funinfo", paramListVO);
		actionVO.addPar(waParameterExt);

		// 筛选context条件参数
		WAParameterExt paramitemlist = ParamItem.getListParams("paramitemlist",
				paramlist);
		if (paramitemlist != null) {
			actionVO.addPar(paramitemlist);
		}
		request(
				CommonServers.getServerAddress(context)
						+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO,
				this);
	}

	/**
	 * 查询活动列表数据
	 */
	public void getMarketingCamList(String condition, String sortcondition,
			String orderby, List<ReqFilterConditionVO> filtercondition,
			String startline, String count, FunInfoVO funinfo,
			List<ParamItem> paramlist) {
		// Requests one page of campaigns; startline and count pass through as strings, and the
		// reply is parsed into one MarketingCam posted as message code 0.
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO(GET_MARKETING_CAM_LIST);

		// orgid is sent here as a flat parameter, possibly null, and again inside the funinfo
		// group below, where null becomes an empty string.
		actionVO.addPar("orgid", funinfo.getOrgid());
		actionVO.addPar("condition", condition);
		actionVO.addPar("sortcondition", sortcondition);
		actionVO.addPar("orderby", orderby);
		actionVO.addPar("startline", startline);
		actionVO.addPar("count", count);

		// A null list sends no filtercondition group, while an empty list sends the group with no
		// items. Each condition becomes one item holding itemkey, type and a nested value list, so
		// two conditions give a group of two items.
		if (filtercondition != null) {// 筛选条件
			WAParValueList filterValueList = new WAParValueList();
			for (int i = 0; i < filtercondition.size(); i++) {
				WAParValueVO paramVO = new WAParValueVO();
				paramVO.addField("itemkey", filtercondition.get(i).getItemkey());
				paramVO.addField("type", filtercondition.get(i).getType());
				WAParValueList waParValueList = new WAParValueList();
				// The condition's values are copied into the nested list's valueList in their own
				// order.
				waParValueList.valueList
						.addAll(filtercondition.get(i).getValue());
				paramVO.addField("value", waParValueList);
				filterValueList.addItem(paramVO);
			}
			WAParameterExt filterExt = WAParameterExt.newWAParameterGroup(
					"filtercondition", filterValueList);
			actionVO.addPar(filterExt);
		}
		WAParValueVO paramVO = new WAParValueVO();
		paramVO.addField("orgid", funinfo.getOrgid() == null ? "" : funinfo
				.getOrgid());
		paramVO.addField("funcode", funinfo.getFuncode() == null ? "" : funinfo
				.getFuncode());
		paramVO.addField("bnstype", funinfo.getBnstype() == null ? "" : funinfo
				.getBnstype());
		paramVO.addField("winid", funinfo.getWinid() == null ? "" : funinfo
				.getWinid());

		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup(
				"funinfo", paramListVO);
		actionVO.addPar(waParameterExt);

		// 筛选context条件参数
		WAParameterExt paramitemlist = ParamItem.getListParams("paramitemlist",
				paramlist);
		if (paramitemlist != null) {
			actionVO.addPar(paramitemlist);
		}
		request(
				CommonServers.getServerAddress(context)
						+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO,
				this);
	}

	/**
	 * Requests the tasks of one campaign identified by marketingcamid; the reply becomes a mixed
	 * task list posted as message code 2.
	 */
	public void getMarketingCamListActions(FunInfoVO funInfoVO, String marketingcamid,
			List<ParamItem> paramItemList) {
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO(GET_MARKETING_CAM_LIST_ACTIONS);
		actionVO.addPar("marketingcamid", marketingcamid);

		WAParValueVO paramVO = new WAParValueVO();
		paramVO.addField("orgid", funInfoVO.getOrgid() == null ? ""
				: funInfoVO.getOrgid());
		paramVO.addField("funcode", funInfoVO.getFuncode() == null ? ""
				: funInfoVO.getFuncode());
		paramVO.addField("bnstype", funInfoVO.getBnstype() == null ? ""
				: funInfoVO.getBnstype());
		paramVO.addField("winid", funInfoVO.getWinid() == null ? ""
				: funInfoVO.getWinid());
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup(
				"funinfo", paramListVO);
		actionVO.addPar(waParameterExt);

		// 筛选context条件参数
		WAParameterExt paramitemlist = ParamItem.getListParams("paramitemlist",
				paramItemList);
		if (paramitemlist != null) {
			actionVO.addPar(paramitemlist);
		}
		request(
				CommonServers.getServerAddress(context)
						+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO,
				this);
	}
	
	/**
	 * Every action in component "WA00049" is dispatched by its action type; an action whose type
	 * matches no constant posts nothing.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			if (GET_MARKETING_CAM_LIST.equals(actionType)) {
				// flag 0 marks success; any other flag posts message 100 carrying the server's
				// desc text.
				if (resVO.flag == 0) {
					try {
						Map<String, Map> data;
						// Only the first response struct and its first return value are read; an
						// empty list throws and is reported through the catch below.
						WAResStructVO structVO = resVO.responseList.get(0);
						data = (Map<String, Map>) structVO.returnValue.get(0);
						// The return value is a generic map, so it is written back to JSON and
						// parsed into MarketingCam to obtain typed fields.
						String jsonStr = gson.toJson(data);

						MarketingCam marketingCam = gson.fromJson(jsonStr,
								MarketingCam.class);
						handler.sendMessage(makeMessage(0, marketingCam));
					} catch (Exception e) {
						// Any parsing or cast failure posts message 100 with a fixed retry text
						// instead of the server description.
						handler.sendMessage(makeMessage(100, "操作异常，请重试"));
					}
				} else {
					String errorDesc = "";
					if (resVO != null) {
						errorDesc = resVO.desc;
					}

					handler.sendMessage(makeMessage(100, errorDesc));
				}

			} else if (GET_MARKETING_CAM_LIST_ACTIONS.equals(actionType)) {
				if (resVO.flag == 0) {
					try {
						WAResStructVO structVO = resVO.responseList.get(0);
						List<Object> data = structVO.returnValue;
						// Kept as a raw list so that elements of both MarketingTaskVO and
						// MarketingTaskBaseVO can be added.
						List taskVOList = new ArrayList<MarketingTaskBaseVO>();
						
						for (Object object : data) {
							String jsonStr = gson.toJson(object);
							//有任务目标
							MarketingTaskVO marketingTaskVO = gson.fromJson(jsonStr, MarketingTaskVO.class);
							// A null taskid sends the item down the base path: it is parsed again
							// from the same JSON as MarketingTaskBaseVO. Items with a taskid keep
							// the MarketingTaskVO, so receivers must check each element's type.
							if (marketingTaskVO.getTaskid() == null) {
								MarketingTaskBaseVO baseVO = gson.fromJson(jsonStr,
										MarketingTaskBaseVO.class);
								taskVOList.add(baseVO);
							}
							else {
								taskVOList.add(marketingTaskVO);
							}

						}
						// Elements stay in reply order; an empty return value list posts an empty
						// list.
						handler.sendMessage(makeMessage(2, taskVOList));
					} catch (Exception e) {
						handler.sendMessage(makeMessage(100, "操作异常，请重试"));
					}
				} else {
					String errorDesc = "";
					if (resVO != null) {
						errorDesc = resVO.desc;
					}

					handler.sendMessage(makeMessage(100, errorDesc));
				}
			} else if (GET_FILTER_CONDITIONS.equals(actionType)
					|| GET_XLX_FILTER_CONDITIONS.equals(actionType)) {
				// Both filter action types land here and produce the same ConditionVO message 99,
				// so the receiver cannot tell which one was sent.
				if (resVO.flag == 0) {
					try {
						Map<String, Map> data;
						WAResStructVO structVO = resVO.responseList.get(0);
						data = (Map<String, Map>) structVO.returnValue.get(0);
						String jsonStr = gson.toJson(data);

						ConditionVO conditionVO = gson.fromJson(jsonStr,
								ConditionVO.class);

						handler.sendMessage(makeMessage(99, conditionVO));

					} catch (Exception e) {
						handler.sendMessage(makeMessage(100, "操作异常，请重试"));
					}
				} else {
					String errorDesc = "";
					if (resVO != null) {
						errorDesc = resVO.desc;
					}
					handler.sendMessage(makeMessage(100, errorDesc));
				}
			} else if (GET_LIST_ACTION_LIST.equals(actionType)) {
				// Every return value becomes one ListActionVO in reply order, posted as message
				// code 3.
				if (resVO.flag == 0) {
					try {
						WAResStructVO structVO = resVO.responseList.get(0);
						List<Object> data = structVO.returnValue;
						List<ListActionVO> actionVOList = new ArrayList<ListActionVO>();
						for (Object object : data) {
							String jsonStr = gson.toJson(object);
							ListActionVO actionVO = gson.fromJson(jsonStr,
									ListActionVO.class);
							actionVOList.add(actionVO);
						}
						handler.sendMessage(makeMessage(3, actionVOList));
					} catch (Exception e) {
						handler.sendMessage(makeMessage(100, "操作异常，请重试"));
					}
				} else {
					String errorDesc = "";
					if (resVO != null) {
						errorDesc = resVO.desc;
					}
					handler.sendMessage(makeMessage(100, errorDesc));
				}
			} else if (GET_MARKETING_SUBBNSTYPE.equals(actionType)) {
				// Same per-item JSON conversion as the list-action branch, into SubBnsType2VO,
				// posted as message code 4.
				if (resVO.flag == 0) {
					try {
						WAResStructVO structVO = resVO.responseList.get(0);
						List<Object> returnValue = structVO.returnValue;
						List<SubBnsType2VO> actionVOList = new ArrayList<SubBnsType2VO>();
						for (Object object : returnValue) {
							String jsonStr = gson.toJson(object);
							SubBnsType2VO actionVO = gson.fromJson(jsonStr,
									SubBnsType2VO.class);
							actionVOList.add(actionVO);
						}
						handler.sendMessage(makeMessage(4, actionVOList));
					} catch (Exception e) {
						handler.sendMessage(makeMessage(100, "操作异常，请重试"));
					}
				} else {
					String errorDesc = "";
					if (resVO != null) {
						errorDesc = resVO.desc;
					}
					handler.sendMessage(makeMessage(100, errorDesc));
				}

			}

		}
	}

}
