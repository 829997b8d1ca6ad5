/*
 * Builds one request that holds the list action and, on the first load of a status, the button
 * action as well, sends it through the activity and turns the reply into one handler Message. The
 * tag passed to getTaskListandButtonList is kept in action and read again when the reply arrives.
 * It therefore decides both whether buttons are parsed and which what code is sent. A second
 * request sent before the first reply arrives changes how that first reply is read.
 */
package wa.android.tasklist.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.struct.ResDataVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.taskcenter.TaskButtonInfoVO;
import nc.vo.wa.component.taskcenter.TaskButtonVO;
import wa.android.common.network.VOHttpResponse;
import wa.android.common.vo.ResponseActionVO;
import wa.android.common.vo.VOProcessUtil;
import wa.android.constants.CommonServers;
import wa.android.task.activity.BaseTaskActivity;
import wa.android.task.vo.TaskBtnVO;
import wa.android.v63task.data.FuncItem;
import wa.android.v63task.data.V63TaskGroupVO;

/**
 * Loads a page of the task list (WA00051 getNC63TaskList) and, for the first load of a status, its
 * buttons (getTaskButtonList). The reply goes to the handler as a map with "list"
 * (List of V63TaskGroupVO), "issinglesc" ("true" when one service answered), "funcItems",
 * "btnlist" (List of TaskBtnVO) and "btnnames". msg.what: 0 buttons and list, 1 a new list for
 * another button, 2 a reloaded first page, 3 a further page, 4 an empty list, 5 no list in the
 * reply, 6 an error (then obj holds the message).
 */
public class TaskListDataProvider implements BaseTaskActivity.OnVORequestedListener {
	/**
	 * Component and action names as the server knows them; the reply is parsed back under the same
	 * pairs.
	 */
	public static final String COMPONENT = "WA00051";
	public static final String ACTION_LIST = "getNC63TaskList";
	public static final String ACTION_BUTTONS = "getTaskButtonList";

	/** Tags of the list fragments, as they name their requests. */
	public static final String TAG_GET_BUTTON = "getButtonList";
	public static final String TAG_CHANGE_ACTION = "changeAction";
	public static final String TAG_CHANGE_TASKLIST = "changeTaskListAction";
	public static final String TAG_DOWNREFRESH = "downRefreshTaskListAction";
	public static final String TAG_UPLOAD = "upLoadTaskListAction";

	private final BaseTaskActivity activity;
	private final Handler handler;
	/**
	 * Tag of the latest request, read when its reply arrives; empty until the first request.
	 */
	private String action = "";

	public TaskListDataProvider(BaseTaskActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/** The tag that the next reply is delivered under. */
	public void setAction(String action) {
		// Sends nothing; the next getTaskListandButtonList call overwrites it.
		this.action = action;
	}

	public void getTaskListandButtonList(String statuskey, String statuscode, String date, int startline,
			int count, String tag) {
		// Sends the same request with no filter condition.
		getTaskListandButtonList(statuskey, statuscode, date, startline, count, tag, "");
	}

	/**
	 * Asks for one page of tasks of statuskey/statuscode. The buttons of the status are asked for
	 * too when tag is the first load of a status (getButtonList or changeAction).
	 */
	public void getTaskListandButtonList(String statuskey, String statuscode, String date, int startline,
			int count, String tag, String condition) {
		// Stored before sending, so that onVORequested can read it.
		this.action = tag;
		Map<String, Map<String, String>> actions = new HashMap<String, Map<String, String>>();
		if (isButtonRequest(tag)) {
			Map<String, String> btnParams = new HashMap<String, String>();
			// groupid and usrid are always sent as empty strings, for both actions.
			btnParams.put("groupid", "");
			btnParams.put("usrid", "");
			// The button action is keyed by status alone, while the list action also carries
			// statuscode.
			btnParams.put("status", statuskey);
			actions.put(ACTION_BUTTONS, btnParams);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("groupid", "");
		params.put("usrid", "");
		// A null statuscode or condition is sent as an empty string, but statuskey and date go as
		// given; startline and count are sent as decimal text, so 20 becomes "20".
		params.put("statuscode", statuscode == null ? "" : statuscode);
		params.put("statuskey", statuskey);
		params.put("date", date);
		params.put("startline", String.valueOf(startline));
		params.put("count", String.valueOf(count));
		params.put("condition", condition == null ? "" : condition);
		actions.put(ACTION_LIST, params);
		// Both actions go in one request to the WA servlet at the saved server address, and this
		// object is given as the listener that receives the reply.
		activity.requestVO(CommonServers.getServerAddress(activity) + CommonServers.SERVER_SERVLET_WA,
				VOProcessUtil.createRequestVO(COMPONENT, actions), this);
	}

	private static boolean isButtonRequest(String tag) {
		// Only these two tags fetch buttons; every other tag asks for the list alone.
		return TAG_GET_BUTTON.equals(tag) || TAG_CHANGE_ACTION.equals(tag);
	}

	@Override
	public void onVORequested(VOHttpResponse vo) {
		// obtainMessage binds the message to handler, so sendToTarget delivers it there.
		Message msg = handler.obtainMessage();
		try {
			Map<String, Object> result = new HashMap<String, Object>();
			// Uses the stored tag, so buttons are parsed only when they were asked for.
			if (isButtonRequest(action)) {
				ResponseActionVO btnResponse = VOProcessUtil.parseVO(COMPONENT, ACTION_BUTTONS,
						vo.getmWAComponentInstancesVO());
				// A missing or failed button reply is skipped silently; the list is still read,
				// and the map then has no btnlist.
				if (btnResponse != null && btnResponse.getFlag() == 0) {
					putButtons(btnResponse, result);
				}
			}
			ResponseActionVO listResponse = VOProcessUtil.parseVO(COMPONENT, ACTION_LIST,
					vo.getmWAComponentInstancesVO());
			if (listResponse == null) {
				// No list action in the reply gives what 5 with the map, which may still hold
				// buttons.
				msg.what = 5;
			} else if (listResponse.getFlag() != 0) {
				// A server-side failure sends what 6 with the server's description as obj instead
				// of the map, and returns so that no second message goes out.
				msg.what = 6;
				msg.obj = listResponse.getDesc();
				msg.sendToTarget();
				return;
			} else {
				List<V63TaskGroupVO> list = parseList(listResponse, result);
				// parseList returns null when no service carried a taskstructlist.
				if (list == null) {
					msg.what = 5;
				} else {
					result.put("list", list);
					// An empty list is reported as 4 whatever the tag; otherwise the tag picks 0
					// to 3, so upLoadTaskListAction with five groups gives 3.
					msg.what = list.isEmpty() ? 4 : whatForTag(action);
				}
			}
			msg.obj = result;
		} catch (Exception e) {
			// Any parse error, such as a cast failing on an unexpected reply shape, ends as what 6
			// with a null obj, unlike the flag error, which carries text.
			msg.what = 6;
			msg.obj = null;
		}
		msg.sendToTarget();
	}

	@Override
	public void onVORequestFailed(VOHttpResponse vo) {
		// A network failure sends what 6 with no obj at all.
		Message msg = handler.obtainMessage(6);
		msg.sendToTarget();
	}

	/**
	 * downRefreshTaskListAction and any tag not listed here give 2.
	 */
	static int whatForTag(String tag) {
		if (isButtonRequest(tag)) {
			return 0;
		} else if (TAG_CHANGE_TASKLIST.equals(tag)) {
			return 1;
		} else if (TAG_UPLOAD.equals(tag)) {
			return 3;
		}
		return 2;
	}

	/**
	 * Walks every service's reply and collects status buttons in reply order; entries that are not
	 * TaskButtonInfoVO, or that have no button list, are skipped.
	 */
	private static void putButtons(ResponseActionVO response, Map<String, Object> result) {
		List<TaskBtnVO> btns = new ArrayList<TaskBtnVO>();
		List<String> names = new ArrayList<String>();
		if (response.getServiceCodeList() != null) {
			for (ServiceCodeRes res : response.getServiceCodeList()) {
				ResDataVO data = res.getResdata();
				if (data == null || data.getList() == null) {
					continue;
				}
				for (Object o : data.getList()) {
					if (!(o instanceof TaskButtonInfoVO) || ((TaskButtonInfoVO) o).getButtonlist() == null) {
						continue;
					}
					for (TaskButtonVO b : ((TaskButtonInfoVO) o).getButtonlist()) {
						// Several services can offer the same status; it is shown once.
						if (names.contains(b.getStatusname())) {
							continue;
						}
						TaskBtnVO btn = new TaskBtnVO();
						btn.setCode(b.getStatuscode());
						btn.setName(b.getStatusname());
						btns.add(btn);
						// names runs parallel to btns, index for index.
						names.add(b.getStatusname());
					}
				}
			}
		}
		// Both lists are put even when empty, so a button reply with flag 0 always yields btnlist
		// and btnnames.
		result.put("btnlist", btns);
		result.put("btnnames", names);
	}

	/**
	 * Groups of every answering service, in reply order; each task keeps the service code it came
	 * from. Returns null when no service returned a task list.
	 */
	@SuppressWarnings("unchecked")
	static List<V63TaskGroupVO> parseList(ResponseActionVO response, Map<String, Object> result) {
		// Each ServiceCodeRes is one service's answer; only the first element of its data list is
		// read, as a map.
		List<ServiceCodeRes> services = response.getServiceCodeList();
		if (services == null) {
			return null;
		}
		List<V63TaskGroupVO> groups = null;
		List<FuncItem> funcItems = new ArrayList<FuncItem>();
		int answered = 0;
		for (ServiceCodeRes res : services) {
			ResDataVO data = res.getResdata();
			if (data == null || data.getList() == null || data.getList().isEmpty()) {
				continue;
			}
			// The casts assume the reply's generic map shape; any other shape throws
			// ClassCastException, which onVORequested turns into what 6.
			Map<String, Object> map = (Map<String, Object>) data.getList().get(0);
			Map<String, Object> structlist = (Map<String, Object>) map.get("taskstructlist");
			if (structlist == null) {
				continue;
			}
			// Counts every service with a taskstructlist, even one without groups. groups is
			// created on the first such service, so a reply where no service has a structlist
			// returns null, while one whose structlists hold no groups returns an empty list.
			answered++;
			if (groups == null) {
				groups = new ArrayList<V63TaskGroupVO>();
			}
			// funcitem entries from all services are appended to one list, repeats included.
			List<Map<String, Object>> funcs = (List<Map<String, Object>>) structlist.get("funcitem");
			if (funcs != null) {
				for (Map<String, Object> f : funcs) {
					FuncItem item = new FuncItem();
					item.setItemname((String) f.get("itemname"));
					item.setItemvalue((String) f.get("itemvalue"));
					funcItems.add(item);
				}
			}
			List<Map<String, Object>> groupMaps = (List<Map<String, Object>>) structlist.get("group");
			if (groupMaps == null) {
				continue;
			}
			// Groups of the same name from different services are merged: if service A gives a
			// group named Today with 2 tasks and service B one with 3, the result is one group of
			// 5, with A's tasks first.
			for (Map<String, Object> g : groupMaps) {
				String name = (String) g.get("name");
				V63TaskGroupVO group = null;
				// A group is added only when no match is found, so names stay unique and at most
				// one matches; a null name never matches, so each nameless group stays separate.
				for (V63TaskGroupVO existing : groups) {
					if (existing.getGroupName() != null && existing.getGroupName().equals(name)) {
						group = existing;
					}
				}
				if (group == null) {
					group = new V63TaskGroupVO();
					group.setGroupName(name);
					groups.add(group);
				}
				List<Map<String, Object>> tasks = (List<Map<String, Object>>) g.get("taskstruct");
				if (tasks == null) {
					continue;
				}
				for (Map<String, Object> t : tasks) {
					Map<String, String> item = new HashMap<String, String>();
					// Server keys are renamed for the list rows, so taskid becomes taskId; a
					// missing key gives a null value.
					item.put("taskId", (String) t.get("taskid"));
					item.put("title", (String) t.get("title"));
					item.put("date", (String) t.get("date"));
					item.put("priority", (String) t.get("priority"));
					item.put("isreminder", (String) t.get("isreminder"));
					item.put("servicecode", res.getServicecode());
					group.getItems().add(item);
				}
			}
		}
		// Zero or one answering service counts as single; two services that return a
		// taskstructlist give "false".
		result.put("issinglesc", answered <= 1 ? "true" : "false");
		result.put("funcItems", funcItems);
		return groups;
	}
}
