package wa.android.tasklist.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.struct.ResDataVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import wa.android.common.vo.ResponseActionVO;
import wa.android.v63task.data.FuncItem;
import wa.android.v63task.data.V63TaskGroupVO;

/** The task list pages (WA00051 getNC63TaskList) as the list fragments receive them. */
public class TaskListDataProviderTest {

	private static Map<String, Object> task(String id, String title) {
		Map<String, Object> t = new HashMap<String, Object>();
		t.put("taskid", id);
		t.put("title", title);
		t.put("date", "2026-12-14");
		return t;
	}

	private static ServiceCodeRes service(String code, String group, Map<String, Object>... tasks) {
		Map<String, Object> g = new HashMap<String, Object>();
		g.put("name", group);
		g.put("taskstruct", new ArrayList<Map<String, Object>>(Arrays.asList(tasks)));
		Map<String, Object> structlist = new HashMap<String, Object>();
		structlist.put("group", new ArrayList<Map<String, Object>>(Arrays.asList(g)));
		Map<String, Object> f = new HashMap<String, Object>();
		f.put("itemname", "iscansearch");
		f.put("itemvalue", "Y");
		structlist.put("funcitem", new ArrayList<Map<String, Object>>(Arrays.asList(f)));
		Map<String, Object> reply = new HashMap<String, Object>();
		reply.put("taskstructlist", structlist);
		ResDataVO data = new ResDataVO();
		data.setList(new ArrayList<Object>(Arrays.asList(reply)));
		ServiceCodeRes res = new ServiceCodeRes();
		res.setServicecode(code);
		res.setResdata(data);
		return res;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void groupsOfSeveralServicesMergeByNameAndEachTaskKeepsItsService() {
		ResponseActionVO reply = new ResponseActionVO();
		reply.setServiceCodeList(new ArrayList<ServiceCodeRes>(Arrays.asList(
				service("SC1", "今天", task("t1", "报销")), service("SC2", "今天", task("t2", "请假")))));
		Map<String, Object> result = new HashMap<String, Object>();
		List<V63TaskGroupVO> groups = TaskListDataProvider.parseList(reply, result);

		assertEquals(1, groups.size());
		assertEquals(2, groups.get(0).size());
		assertEquals("t2", groups.get(0).getItemValue(1, "taskId"));
		assertEquals("SC2", groups.get(0).getItemValue(1, "servicecode"));
		// more than one service answered: the list cannot page on
		assertEquals("false", result.get("issinglesc"));
		assertEquals("iscansearch", ((List<FuncItem>) result.get("funcItems")).get(0).getItemname());
	}

	@Test
	public void oneServiceMayPageAndAReplyWithoutListIsNoData() {
		ResponseActionVO reply = new ResponseActionVO();
		reply.setServiceCodeList(new ArrayList<ServiceCodeRes>(Arrays.asList(service("SC1", "今天", task("t1", "报销")))));
		Map<String, Object> result = new HashMap<String, Object>();
		TaskListDataProvider.parseList(reply, result);
		assertEquals("true", result.get("issinglesc"));

		assertNull(TaskListDataProvider.parseList(new ResponseActionVO(), new HashMap<String, Object>()));
	}

	@Test
	public void eachRequestAnswersWithTheMessageItsFragmentExpects() {
		assertEquals(0, TaskListDataProvider.whatForTag(TaskListDataProvider.TAG_GET_BUTTON));
		assertEquals(0, TaskListDataProvider.whatForTag(TaskListDataProvider.TAG_CHANGE_ACTION));
		assertEquals(1, TaskListDataProvider.whatForTag(TaskListDataProvider.TAG_CHANGE_TASKLIST));
		assertEquals(2, TaskListDataProvider.whatForTag(TaskListDataProvider.TAG_DOWNREFRESH));
		assertEquals(3, TaskListDataProvider.whatForTag(TaskListDataProvider.TAG_UPLOAD));
	}
}
