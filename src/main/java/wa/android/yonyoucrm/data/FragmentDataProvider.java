/*
 * Fetches one day's customer visit list and the dates that have planned visits, and delivers each
 * parsed part to a Handler as its own Message. getVisitData puts both actions into one request
 * under component "WA00049", while getScheudleDate sends only the date-list action. onRequested
 * dispatches on each action's type. It sends what 0 with an EventListVO for the visit list, what 1
 * with the date list, and -1 for errors. A getVisitData call can therefore produce two messages,
 * one per action, in the order of the action list.
 */
package wa.android.yonyoucrm.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.CustomerVisitVO;
import wa.android.yonyoucrm.vo.EventListVO;

public class FragmentDataProvider extends WAVORequester {
	
	/**
	 * Shared by all parsing in onRequested to convert reply maps into value objects.
	 */
	private Gson gson;
	/**
	 * These fields hide the inherited handler and context, and both constructors assign them.
	 */
	private Handler handler;
	private Context context;

	public FragmentDataProvider(BaseActivity context, Handler handler, int handlerType){
		super(context, handler, handlerType);
		this.context = context;
		this.handler = handler;
		gson = new Gson();
	}
	public FragmentDataProvider(BaseActivity context, Handler handler){
		super(context, handler, 100);
		this.context = context;
		this.handler = handler;
		gson = new Gson();
	}

	/**
	 * 根据时间获取当天的拜访任务列表
	 * @param funInfoVO
	 */
	public void getVisitData(FunInfoVO funInfoVO,String today, String begindate, String enddate) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getCustomerVisitList");
		actionVO.addPar("date", today);
		actionVO.addPar("timezone", "");
		// The same funinfo parameter object, or none if null, is attached to both actions below.
		WAParameterExt listFuninfo = funInfoVO.getParams("funinfo");
		if (listFuninfo != null) {
			actionVO.addPar(listFuninfo);
		}
		waRequestVO.addWAActionVO("WA00049", actionVO);
		// 同时获取有计划的拜访日期
		WAReqActionVO actionVO1 = WAReqActionVO
				.createCommonActionVO("getScheduleDateList");
		// begindate and enddate bound the range whose scheduled visit dates are returned.
		actionVO1.addPar("begindate", begindate);
		actionVO1.addPar("enddate", enddate);
		if (listFuninfo != null) {
			actionVO1.addPar(listFuninfo);
		}
		// Adding a second action under the same component id makes both travel in one request and
		// come back in the same action list.
		waRequestVO.addWAActionVO("WA00049", actionVO1);

		// Both request methods post to the server address followed by the WA servlet path.
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}
	
	/**
	 * 更新计划拜访时间
	 * @param funInfoVO
	 * @param begindate
	 * @param enddate
	 */
	public void getScheudleDate(FunInfoVO funInfoVO, String begindate, String enddate){
		// Sends only the date-list action, so the handler receives a what 1 message or an error,
		// never a visit list.
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO("getScheduleDateList");
		actionVO1.addPar("begindate",begindate);
		actionVO1.addPar("enddate",enddate);
		WAParameterExt listFuninfo = funInfoVO.getParams("funinfo");
		if (listFuninfo != null) {
			actionVO1.addPar(listFuninfo);
		}
		waRequestVO.addWAActionVO("WA00049", actionVO1);
		
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String errorDesc;
			String actionType = action.getActiontype();
			// A null reply or a non-zero flag skips parsing and reports an error for that action.
			if (resVO != null && resVO.flag == 0) {
				try {
					WAResStructVO structVO = resVO.responseList.get(0);
					Map<String, Map> eventlist = (Map) structVO.returnValue.get(0);
					// An action type other than the two requested ones produces no message at all.
					if (actionType.equals("getCustomerVisitList")) {
						Map eventlistMap = eventlist.get("eventlist");
						// If the reply has no eventlist entry, nothing is sent for this action,
						// not even an error.
						if (eventlistMap != null) {
							EventListVO eventList = new EventListVO();
							ArrayList data = (ArrayList) eventlistMap.get("dayevent");
							List<CustomerVisitVO> customerVisitList = new ArrayList<CustomerVisitVO>();
							// If dayevent is absent, setDayeventlist is never called, so the
							// EventListVO keeps whatever default it has.
							if (data != null) {
								for (int i = 0; i < data.size(); i++) {
									Map<String, Object> all = (Map<String, Object>) data.get(i);
									String json = gson.toJson(all);
									CustomerVisitVO customerVisitVO = gson.fromJson(json, CustomerVisitVO.class);
									customerVisitList.add(customerVisitVO);
								}
								eventList.setDayeventlist(customerVisitList);
							}
							List<ParamItem> paramItemList = new ArrayList<ParamItem>();
							// paramitemlist is optional in the same way; each entry goes through
							// JSON into a ParamItem.
							ArrayList data1 = (ArrayList) eventlistMap.get("paramitemlist");
							if (data1 != null) {
								for (int i = 0; i < data1.size(); i++) {
									Map<String, Object> all = (Map<String, Object>) data1.get(i);
									String json = gson.toJson(all);
									ParamItem paramItem = gson.fromJson(json, ParamItem.class);
									paramItemList.add(paramItem);
								}
								eventList.setParamitemlist(paramItemList);
							}

							Message msg = Message.obtain();
							msg.what = 0;
							msg.obj = eventList;
							handler.sendMessage(msg);
						}
					}else if(actionType.equals("getScheduleDateList")){
						// The what 1 message is sent even when datelist or its list is missing, in
						// which case obj stays null and the receiver must allow for that.
						Message msg = Message.obtain();
						msg.what = 1;
						// If the value is not a HashMap, this cast throws and the catch reports
						// -1.
						HashMap<String,List<String> > datelist = (HashMap<String,List<String>>) eventlist.get("datelist");
						if(datelist!=null){
							ArrayList<String> list = (ArrayList<String>) datelist.get("list");
							if(list!=null){
								msg.obj = list;
							}
						}
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Any parse failure sends what -1 with a null obj, so the receiver cannot tell
					// this case from others by text.
					e.printStackTrace();
					Message msg = Message.obtain();
					msg.what = -1;
					handler.sendMessage(msg);
				}
			}else{
				// Server-side failure: obj carries the reply's desc, or the action type plus the
				// noDataReturn string when there is no reply.
				Message msg = Message.obtain();
				msg.what = -1;
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = actionType + context.getString(R.string.noDataReturn);
				}
				msg.obj = errorDesc;
				handler.sendMessage(msg);
			}
		}
	}
}
