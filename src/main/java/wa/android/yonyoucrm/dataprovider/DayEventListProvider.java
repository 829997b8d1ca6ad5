/*
 * Fetches calendar data from the WA server: the dates in a range that have schedules, the customer
 * events of one date, and the task cards of an event. Each public method builds one action under
 * component WA00049 and posts it. onRequested parses each returned action from the first
 * response's first return value. It sends what 1, 0 or 2 by action type, or -1 for a failed
 * action.
 */
package wa.android.yonyoucrm.dataprovider;

import android.os.Handler;
import android.os.Message;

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
import wa.android.yonyoucrm.vo.NewEventListVO;
import wa.android.yonyoucrm.vo.TaskCardListVO;

/**
 * @类的描述：日历事件
 */
public class DayEventListProvider extends WAVORequester {

	private Handler handler;
	private int msgId;
	private Boolean errorflag = false;
	private Boolean cacheflag = false;

	/**
	 * msgId is passed up and also kept here, but the message ids that onRequested sends are fixed
	 * values and do not use it.
	 */
	public DayEventListProvider(BaseActivity context, Handler handler, int msgId) {
		
		super(context, handler, msgId);
		this.handler = handler;
		this.msgId = msgId;
	}

	// 获取有日程的日期列表
	public void getScheduleDateList(FunInfoVO funInfoVO, String begindate,
			String enddate) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO
				.createCommonActionVO("getScheduleDateList");
		actionVO1.addPar("begindate", begindate);
		actionVO1.addPar("enddate", enddate);

		// 业务参数 - 对象详细的参数组
		WAParameterExt listFuninfo = funInfoVO.getParams("funinfo");
		// 添加业务参数包
		if (listFuninfo != null)
			actionVO1.addPar(listFuninfo);

		waRequestVO.addWAActionVO("WA00049", actionVO1);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	/*************************************
	 * 获取客户事件列表
	 * 
	 * @param funInfoVO
	 * @param date
	 */
	public void getCustomerEventList(FunInfoVO funInfoVO, String date) {

		// 把请求参数封装成好的
		WARequestVO waRequestVO = new WARequestVO(this);

		// 封装业务参数
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("getCustomerEventList");

		// 日期参数
		actionVO.addPar("date", date);
		// 业务参数 - 列表功能的参数组
		WAParameterExt listFuninfo = funInfoVO.getParams("funinfo");
		// 添加业务参数包
		if (listFuninfo != null)
			actionVO.addPar(listFuninfo);
		// The timezone parameter is always the fixed string "8", whatever the device settings.
		actionVO.addPar("timezone", "8");

		waRequestVO.addWAActionVO("WA00049", actionVO);

		// 发送请求
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	// 任务卡片
	public void getTaskCardList(FunInfoVO funInfoVO,String eventid,String customerid,
			List<ParamItem> paramItemList) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("getTaskCardList");

        actionVO.addPar("eventid", eventid);
		actionVO.addPar("customerid", customerid);
		
		WAParameterExt listFuninfo = funInfoVO.getParams("funinfo");
		if (listFuninfo != null)
			actionVO.addPar(listFuninfo);

		// A null paramItemList leaves out the paramitemlist group entirely instead of sending an
		// empty one.
		if (paramItemList != null) {
			WAParameterExt listParams = ParamItem.getListParams("paramitemlist",
					paramItemList);
			actionVO.addPar(listParams);
		}

		waRequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		// 服务器成功返回数据
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// Only flag 0 counts as success here; a flag of 2 is reported as -1 with the server
			// description.
			if (resVO != null && resVO.flag == 0) {
				try {
					// All three action types share this unpacking. A reply whose first return
					// value cannot be read this way fails before its type is checked and is
					// reported as -1.
					WAResStructVO structVO = resVO.responseList.get(0);
					Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);

					// ---------- 处理业务请求数据 ----------
					if (actionType.equals("getCustomerEventList")) {

						NewEventListVO newEventListVO = new NewEventListVO();
						Map eventlist = data.get("eventlist");
						newEventListVO.setAttributes(eventlist);
						Message msg = Message.obtain();
						msg.what = 0;
						msg.obj = newEventListVO;
						handler.sendMessage(msg);
					}

					else if (actionType.equals("getScheduleDateList")) {
						Message msg = Message.obtain();
						msg.what = 1;
						// If datelist or its list is missing, the message still goes out with what
						// 1 and a null obj, so a null obj means no date list came back.
						HashMap datelist = (HashMap) data.get("datelist");
						if (datelist != null) {
							ArrayList<String> list = (ArrayList<String>) datelist
									.get("list");
							if (list != null) {
								msg.obj = list;
							}
						}
						handler.sendMessage(msg);
					}

					else if (actionType.equals("getTaskCardList")) {
						TaskCardListVO taskCardListVO = new TaskCardListVO();
						// The taskcardlist entry is passed as it is, even when that key is absent.
						taskCardListVO.setAttributes(data
								.get("taskcardlist"));
						Message msg = Message.obtain();

						msg.what = 2;
						msg.obj = taskCardListVO;
						handler.sendMessage(msg);
					}
					// ---------- 处理业务请求数据 ----------结束

				} catch (Exception e) {
					e.printStackTrace();

					// Parse errors send -1 with no obj, then the loop moves on to the next action.
					Message msg = Message.obtain();
					msg.what = -1;
					handler.sendMessage(msg);
					continue;
				}

			} else {
				Message msg = Message.obtain();
				msg.what = -1;
				// A missing response yields the action type followed by the no-data string;
				// otherwise the server's desc is sent.
				String errorDesc = null;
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
