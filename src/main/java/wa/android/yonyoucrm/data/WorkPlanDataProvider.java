/*
 * Builds and sends work-plan requests to the WA server and turns the replies into Handler
 * messages. getWorkPlanList and submitWorkPlan each put one action, getWorkPlansList or
 * submitWorkPlans, under component WA00049. They post it with request to the server address plus
 * the WA servlet path. onRequested reads the replies of that component and converts the work-plan
 * list through the shared Gson instance. It sends 2 for a list, 1 for a submit and -1 for a
 * failure.
 */
package wa.android.yonyoucrm.data;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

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
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.Customer;
import wa.android.yonyoucrm.vo.WorkPlanVO;

/**
 * @Description: 工作计划数据提供者
 *
 */
public class WorkPlanDataProvider extends WAVORequester {

	/**
	 * Created by both constructors and used by onRequested to parse list responses.
	 */
	private Gson gson;

	/**
	 * Reports through the given message id and builds the Gson used to parse getWorkPlansList
	 * responses.
	 */
	public WorkPlanDataProvider(BaseActivity context, Handler handler,
			int msgId) {
		super(context, handler, msgId);
		gson = new Gson();
	}

	/**
	 * Same as the three-argument form, but it always registers message id 100 and also assigns the
	 * context and handler fields itself.
	 */
	public WorkPlanDataProvider(BaseActivity context, Handler handler) {
		super(context, handler, 100);
		this.context = context;
		this.handler = handler;
		gson = new Gson();
	}

	/*************************************
	 * 获取工作计划列表
	 * 
	 * @param funInfoVO
	 * @param begindate
	 * @param enddate
	 */
	public void getWorkPlanList(FunInfoVO funInfoVO, String begindate,
			String enddate) {

		// 把请求参数封装成好的
		WARequestVO waRequestVO = new WARequestVO(this);

		// 封装业务参数
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("getWorkPlansList");

		// The date strings are sent as given, with no check of their format or order here;
		// submitWorkPlan sends the same two keys.
		actionVO.addPar("workplanbegindate", begindate);
		actionVO.addPar("workplanenddate", enddate);

		// 业务参数 - 列表功能的参数组
		WAParameterExt listFuninfo = funInfoVO.getParams("funinfo");
		// 添加业务参数包
		if (listFuninfo != null)
			actionVO.addPar(listFuninfo);

		// onRequested reads the replies back from this same component code, so the two must stay
		// equal.
		waRequestVO.addWAActionVO("WA00049", actionVO);

		// 发送请求
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	/*************************************
	 * 提交选定的工作计划
	 * 
	 * @param clientid
	 * @param funInfoVO
	 * @param begindate
	 * @param enddate
	 * @param workPlanList
	 * @param paramList
	 */
	public void submitWorkPlan(String clientid, FunInfoVO funInfoVO,
			String begindate, String enddate, List<WorkPlanVO> workPlanList,
			List<ParamItem> paramList) {
		WARequestVO waRequestVO = new WARequestVO(this);

		// 封装业务参数
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("submitWorkPlans");

		actionVO.addPar("clientid", clientid);
		actionVO.addPar("workplanbegindate", begindate);
		actionVO.addPar("workplanenddate", enddate);
		// Each work plan adds one record from its getParams, in list order; a null workPlanList
		// throws NullPointerException at the loop below.
		WAParValueList assistantList = new WAParValueList();

		for (WorkPlanVO wo : workPlanList) {
			WAParValueVO woParams = wo.getParams();
			assistantList.addItem(woParams);
		}
		WAParameterExt workplanlist = WAParameterExt.newWAParameterGroup(
				"workplanlist", assistantList);
		if (workplanlist != null)
			actionVO.addPar(workplanlist);

		//添加请求自定义参数
		WAParameterExt paramitemlist = ParamItem.getListParams(
				"paramitemlist",paramList);
		// 添加业务参数
		if(paramitemlist != null)
			actionVO.addPar(paramitemlist);

		// 业务参数 - 列表功能的参数组
		WAParameterExt listFuninfo = funInfoVO.getParams("funinfo");
		// 添加业务参数包
		if (listFuninfo != null)
			actionVO.addPar(listFuninfo);

		waRequestVO.addWAActionVO("WA00049", actionVO);

		// 发送请求
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	/**
	 * Walks every action returned for WA00049. Flags 0 and 2 count as success; any other flag, or
	 * a missing response, becomes a -1 message carrying the server description or the action type
	 * plus a no-data text. A successful action of any other type sends nothing.
	 */
	@Override
	public void onRequested(WARequestVO vo) {
		WAResStructVO structVO;
		Map eventlist;
		String workplanjson;
		// 服务器成功返回数据
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// flag 为 0 或 2 时视为成功
			if (resVO != null && (resVO.flag == 0 || resVO.flag == 2)) {
				if (actionType.equals("getWorkPlansList")) {
					try {
						Message msg = Message.obtain();
						msg.what = 2;

						HashMap<String, Object> dataMap = new HashMap<String, Object>();
						dataMap.put("flag", resVO.flag);
						// Flag 2 skips parsing, and the handler gets a map holding only the flag,
						// so receivers must check flag before reading the lists. Example: flag 2
						// gives what 2 with {flag=2}.
						if(resVO.flag != 2){
							// The path is responseList[0], then returnValue[0], then its
							// workplanslist map; a missing level raises an exception that the
							// catch below turns into -1.
							structVO = resVO.responseList.get(0);
							eventlist = (Map) structVO.returnValue.get(0);
							Map<String,List> worklist = (Map<String, List>) eventlist.get("workplanslist");
							// -- 自定义参数数据
							List paramlist = parseParamItem(worklist);
							// -- 可操作的详细数据
							ArrayList<String> actionlist = (ArrayList<String>) worklist
									.get("workplanactionlist");
							List<HashMap> workplans = (List<HashMap>) worklist.get("workplanlist");
							ArrayList<WorkPlanVO> workPlanList = new ArrayList<WorkPlanVO>();
							
							// Each entry is a raw map, so it is written back to JSON and read into
							// WorkPlanVO, which lets Gson match keys to fields; a null
							// workplanlist throws and reaches the catch.
							for (HashMap map : workplans) {
								workplanjson = gson.toJson(map);
								WorkPlanVO workPlanVO = gson.fromJson(
										workplanjson, WorkPlanVO.class);
								workPlanList.add(workPlanVO);
							}
							
							// -- 自定义参数数据
							dataMap.put("paramlist", paramlist);
							// -- 可操作的详细数据
							dataMap.put("actionlist", actionlist);

							dataMap.put("workplanlist", workPlanList);

							msg.obj = dataMap;
							handler.sendMessage(msg);
						}else{
							msg.obj = dataMap;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {

						e.printStackTrace();
						Message msg = Message.obtain();

						// Parsing failures send -1 with no obj, unlike the server failures below,
						// which carry a description.
						msg.what = -1;
						handler.sendMessage(msg);

					}
				} else if (actionType.equals("submitWorkPlans")) {
					Message message = Message.obtain();
					message.what = 1;
					// Flag 2 on a submit also counts as success and still yields what 1 with the
					// success text.
					message.obj = context.getResources().getString(R.string.submit_sucess);
					handler.sendMessage(message);
				}
			} else {
				String errorDesc;
				// A null resVO is reported with a generic no-data message.
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = actionType + context.getString(R.string.noDataReturn);
				}
				Message msg = Message.obtain();
				msg.what = -1;
				msg.obj = errorDesc;
				handler.sendMessage(msg);
			}

		}
	}

	/**
	 * Converts each customerlist entry through the same JSON round trip; a missing customerlist
	 * throws NullPointerException at size.
	 */
	private List parseCustomerList(Map<String, Object> all) {
		List<Customer> customerVOs = new ArrayList<Customer>();
		ArrayList<HashMap> list = (ArrayList<HashMap>) all.get("customerlist");

		for (int j = 0; j < list.size(); j++) {
			String workitemjson = gson.toJson(list.get(j));
			Customer customer = gson.fromJson(workitemjson, Customer.class);
			customerVOs.add(customer);
		}

		return customerVOs;
	}

	private List<ParamItem> parseParamItem(Map all) {
		ArrayList<ParamItem> paramslist = new ArrayList<ParamItem>();
		// -- 自定义参数
		ArrayList<HashMap> paramlist = (ArrayList<HashMap>) all
				.get("paramlist");
		// A missing or empty paramlist yields an empty list rather than null, so callers can
		// iterate over it without checks.
		if (paramlist != null && paramlist.size() > 0) {
			for (HashMap map : paramlist) {
				ParamItem paramItem = new ParamItem();
				paramItem.setAttributes(map);
				paramslist.add(paramItem);
			}
		}
		return paramslist;
	}

	

}
