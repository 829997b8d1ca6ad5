package wa.android.crm.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import wa.android.crm.schedule.activity.EventDetailActivity;
import wa.android.crm.schedule.activity.EventListActivity;
import wa.android.crm.schedule.activity.EventRelateActionListActivity;
import wa.android.crm.schedule.activity.NewEventDetailActivity;
import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/**
 * Schedule (job 12): the main board's schedule entry shows the month and the day's events; a new
 * event is saved with its default hours, an event of the day is opened for editing and saved, and
 * an event's related actions are listed.
 */
@RunWith(StartHost.Runner.class)
@Config(qualifiers = "w360dp-h720dp") // a phone tall enough for the month and the day's list
public class ScheduleTest {

	private StartHost host;
	private Activity list;

	@Before
	public void setUp() throws Exception {
		host = new StartHost(new File("target/crm-schedule"));
		host.launch(null).run();
		list = host.tap("CA340011");
		assertEquals(EventListActivity.class, list.getClass());
	}

	@After
	public void tearDown() throws Exception {
		host.stop();
	}

	/** The first edit box shown under v. */
	private static EditText firstField(View v) {
		if (v instanceof EditText && StartHost.shown(v)) {
			return (EditText) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText found = firstField(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void eventsAreAddedAndEditedFromTheDayList() {
		Activity add = CrmJobs.tap(host, "newschedule");
		assertEquals(NewEventDetailActivity.class, add.getClass());
		firstField(add.findViewById(R.id.messagedetail_detailContentScrollView)).setText("拜访南方机械厂");
		assertEquals(list, host.tapText(add.getString(R.string.save)));
		String saved = CrmJobs.lastBody(host, "WA00049/saveNewEventSFA");
		assertTrue(saved, saved != null && saved.contains("拜访南方机械厂"));

		host.tapText("客户回访：华东电器");
		Activity edit = CrmJobs.tap(host, "option2"); // the toolbar's edit icon
		assertEquals(EventDetailActivity.class, edit.getClass());
		EditText theme = firstField(edit.findViewById(R.id.messagedetail_detailContentScrollView));
		assertEquals("客户回访：华东电器", theme.getText().toString());
		theme.setText("客户回访：华东电器（改期）");
		assertEquals(list, host.tapText(edit.getString(R.string.save)));
		String changed = CrmJobs.lastBody(host, "WA00049/saveOldEventSFA");
		assertTrue(changed, changed != null && changed.contains("EV001") && changed.contains("（改期）"));
	}

	@Test
	public void anEventsRelatedActionsAreListed() {
		host.tapText("服务单评审会");
		host.tapText("客户回访：华东电器");
		Activity related = host.tapText(list.getString(R.string.relateAction));
		assertEquals(EventRelateActionListActivity.class, related.getClass());
		CrmJobs.shows(related, "客户回访：华东电器", "电话回访华东电器", "张三", "发送报价单", "李四", "(2)");
		assertEquals("EV001", CrmJobs.param(CrmJobs.sent(host, "WA00049/getAgendaActionRelateObjectList"), "id"));
	}
}
