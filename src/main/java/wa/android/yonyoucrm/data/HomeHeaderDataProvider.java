/*
 * Loads home-screen data: a visit task completion rate and a grouped to-do task list.
 * getCompleteRateData sends a parameterless action under component "WA00049", and
 * getHomeTaskListData sends "getNC63TaskList" under "WA00051". onRequested reads the WA00049
 * actions if that component is present and otherwise the WA00051 ones. It sends what 0 with the
 * completerate map, what 30 with the task groups built by parseTaskListGroupResponse, or -1 on
 * error.
 */
package wa.android.yonyoucrm.data;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WAReqComponentVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.v63task.data.V63TaskListVO;
import wa.android.v63task.data.V63TaskVO;
import wa.android.yonyoucrm.R;

public class HomeHeaderDataProvider extends WAVORequester {

	/**
	 * Only forwards to the base class; the two-argument form also reassigns the inherited context
	 * and handler.
	 */
	public HomeHeaderDataProvider(BaseActivity context, Handler handler,
			int handlerType) {
		super(context, handler, handlerType);
	}

	public HomeHeaderDataProvider(BaseActivity context, Handler handler) {
		super(context, handler, 100);
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 获取首页的统计数据
	 */
	public void getCompleteRateData() {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getVisitTaskCompleteRate");
		waRequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	/**
	 * 获取首页的待办任务列表
	 * 
	 * @param statuskey
	 * @param statusCode
	 * @param date
	 * @param startline
	 * @param count
	 */
	public void getHomeTaskListData(String statuskey, String statusCode,String date, int startline, int count) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getNC63TaskList");
		actionVO.addPar("statuscode", statusCode);
		actionVO.addPar("statuskey", statuskey);
		actionVO.addPar("date", date);
		// Paging values are sent as decimal strings, e.g. startline 0 and count 20 become "0" and
		// "20".
		actionVO.addPar("startline", String.valueOf(startline));
		actionVO.addPar("count", String.valueOf(count));
		waRequestVO.addWAActionVO("WA00051", actionVO);
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction;
		// A request holds one of the two components. The completion-rate component is checked
		// first, and the task-list one is assumed otherwise.
		WAReqComponentVO reqComponentVO = vo.getReqComponentVO("WA00049");
		if (reqComponentVO != null) {
			listAction = reqComponentVO.actionList;
		} else {
			listAction = vo.getReqComponentVO("WA00051").actionList;
		}
		for (WAReqActionVO action : listAction) {
			// One Message per action. The catch below obtains its own instead of reusing this one.
			Message msg = Message.obtain();

			try {
				WAResActionVO resVO = action.resActionVO;
				String errorDesc;
				String actionType = action.getActiontype();
				// A missing reply or a non-zero flag is reported as what -1 with a text
				// description.
				if (resVO == null || resVO.flag != 0) {
					if (resVO != null) {
						errorDesc = resVO.desc;
					} else {
						errorDesc = actionType + context.getString(R.string.noDataReturn);
					}

					msg.what = -1;
					msg.obj = errorDesc;
					handler.sendMessage(msg);
				} else {
					// Comparing with the literal first means a null action type does not throw and
					// falls through to the completion-rate branch.
					if ("getNC63TaskList".equals(actionType)) {

						List<V63TaskListVO> taskGroups = parseTaskListGroupResponse(resVO);
						// what 30 tells the handler that obj is a List of V63TaskListVO groups.
						msg.what = 30;
						msg.obj = taskGroups;
						handler.sendMessage(msg);
						// the task list ends the processing of this response
						break;
					} else {
						WAResStructVO structVO = resVO.responseList.get(0);
						// Expects returnValue[0] to be a HashMap whose completerate entry is
						// itself a HashMap.
						HashMap<String, String> completerate = (HashMap) ((HashMap) structVO.returnValue.get(0))
								.get("completerate");
						if (completerate != null) {
							msg.what = 0;
							msg.obj = completerate;
							handler.sendMessage(msg);
						} else {
							// A reply without completerate is still reported as an error, but obj
							// stays null.
							msg.what = -1;
							handler.sendMessage(msg);
						}
					}
				}
			} catch (Exception e) {
				// Parse failures in either branch, including those thrown inside
				// parseTaskListGroupResponse, end up here as what -1 with no text.
				e.printStackTrace();
				Message msg1 = Message.obtain();
				msg1.what = -1;
				handler.sendMessage(msg1);
			}

		}

	}

	/**
	 * Builds groups from every response struct, not only the first. For example, two structs
	 * holding 2 and 1 groups yield 3 groups, in that order. Each task takes the serviceCode of the
	 * struct it came from. A group without a taskstruct list is added with no task list set.
	 */
	private List<V63TaskListVO> parseTaskListGroupResponse(WAResActionVO resVO) {
		List<V63TaskListVO> taskGrouplist = new ArrayList<V63TaskListVO>();

		for (WAResStructVO structVO : resVO.responseList) {
			// A struct whose returnValue is empty or not a HashMap throws here, and the exception
			// propagates to the caller's catch.
			HashMap<String, Map> returnmap = (HashMap) structVO.returnValue.get(0);
			Map taskliststructmap = returnmap.get("taskstructlist");
			if (taskliststructmap != null) {
				List<Map> listmap = (List<Map>) taskliststructmap.get("group");
				if (listmap != null) {
					for (Map map : listmap) {
						V63TaskListVO taskliststruct = new V63TaskListVO();
						taskliststruct.setGroupname((String) map.get("name"));
						List<Map> childlistmap = (List<Map>) map.get("taskstruct");
						if (childlistmap != null) {
							List<V63TaskVO> tasklist = new ArrayList<V63TaskVO>();
							for (Map childmap : childlistmap) {
								V63TaskVO taskvo = new V63TaskVO();
								taskvo.setDate((String) childmap.get("date"));
								taskvo.setId((String) childmap.get("taskid"));
								taskvo.setTitle((String) childmap.get("title"));
								taskvo.setPriority((String) childmap.get("priority"));
								taskvo.setIsreminder((String) childmap.get("isreminder"));
								taskvo.setServicecode(structVO.serviceCode);
								tasklist.add(taskvo);
							}

							taskliststruct.setTasklist(tasklist);
						}
						taskGrouplist.add(taskliststruct);
					}
				}
			}
		}

		return taskGrouplist;
	}

}
