package wa.android.task.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.v63task.data.TaskStatusListVO;
import wa.android.v63task.data.TaskStatusVO;
import wa.android.v63task.data.V63TaskGroupVO;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskTabsAndListTest {

	private static TaskStatusListVO statuses(String... ids) {
		List<TaskStatusVO> list = new ArrayList<TaskStatusVO>();
		for (String id : ids) {
			TaskStatusVO s = new TaskStatusVO();
			s.setId(id);
			s.setName(id + "-name");
			list.add(s);
		}
		TaskStatusListVO vo = new TaskStatusListVO();
		vo.setTaskstatuslist(list);
		return vo;
	}

	@Test
	public void eachTabGivesItsStatusAndOutsideTheAppALastTabOpensTheSettings() {
		Application app = RuntimeEnvironment.getApplication();
		BottomGridViewAdapter inApp = new BottomGridViewAdapter(app, statuses("ishandled", "mypieces", "submit"), true);
		assertEquals(3, inApp.getCount());
		assertEquals("mypieces", inApp.setFocusAt(1));

		BottomGridViewAdapter standalone = new BottomGridViewAdapter(app, statuses("ishandled", "submit"), false);
		assertEquals(3, standalone.getCount());
		// V63TaskListGroupActivity opens the settings for any code it does not know
		assertEquals(BottomGridViewAdapter.CODE_SETTING, standalone.setFocusAt(2));
		assertEquals("submit-name", ((TextView) standalone.getView(1, null, null)).getText().toString());
	}

	@Test
	public void theTaskListShowsEachGroupsTasksUnderItsName() {
		V63TaskGroupVO group = new V63TaskGroupVO();
		group.setGroupName("今天");
		Map<String, String> task = new HashMap<String, String>();
		task.put("taskId", "t1");
		task.put("title", "报销审批");
		task.put("date", "2026-12-14");
		group.getItems().add(task);
		List<V63TaskGroupVO> groups = new ArrayList<V63TaskGroupVO>();
		groups.add(group);

		V63TaskListAdapter adapter = new V63TaskListAdapter(RuntimeEnvironment.getApplication(), groups);
		assertEquals(1, adapter.getGroupCount());
		assertEquals(1, adapter.getChildrenCount(0));
		assertEquals("今天", ((TextView) adapter.getGroupView(0, true, null, null)).getText().toString());
		assertEquals("t1", group.getItemValue(0, "taskId"));
	}
}
