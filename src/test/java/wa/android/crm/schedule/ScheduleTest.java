package wa.android.crm.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import wa.android.crm.schedule.activity.EventDetailActivity;
import wa.android.crm.schedule.activity.EventListActivity;
import wa.android.crm.schedule.activity.NewEventDetailActivity;
import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/**
 * Schedule (job 12): the main board's schedule entry shows the month and the day's events; a new
 * event is saved with its default hours, and an event of the day is opened for editing and saved.
 */
@RunWith(StartHost.Runner.class)
@Config(qualifiers = "w360dp-h720dp") // a phone tall enough for the month and the day's list
public class ScheduleTest {

	private static EditText firstField(View v) {
		if (v instanceof EditText && v.isShown()) {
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
	public void eventsAreAddedAndEditedFromTheDayList() throws Exception {
		StartHost host = new StartHost(new File("target/crm-schedule"));
		try {
			host.launch(null).run();
			Activity list = host.tap("CA340011");
			assertEquals(EventListActivity.class, list.getClass());
			assertTrue(CrmJobs.shown(list).toString(), CrmJobs.shown(list).contains("客户回访：华东电器"));

			list.findViewById(R.id.newschedule).performClick();
			Activity add = host.run();
			assertEquals(NewEventDetailActivity.class, add.getClass());
			firstField(add.findViewById(R.id.messagedetail_detailContentScrollView)).setText("拜访南方机械厂");
			add.findViewById(com.galnovex.utils.R.id.titlepanel_rightText).performClick();
			assertEquals(list, host.run());
			String saved = CrmJobs.lastBody(host, "WA00049/saveNewEventSFA");
			assertTrue(saved, saved != null && saved.contains("拜访南方机械厂"));

			host.tapText("客户回访：华东电器");
			list.findViewById(R.id.option2).performClick(); // the toolbar's edit icon
			Activity edit = host.run();
			assertEquals(EventDetailActivity.class, edit.getClass());
			EditText theme = firstField(edit.findViewById(R.id.messagedetail_detailContentScrollView));
			assertEquals("客户回访：华东电器", theme.getText().toString());
			theme.setText("客户回访：华东电器（改期）");
			edit.findViewById(R.id.title_rightBtn).performClick();
			assertEquals(list, host.run());
			String changed = CrmJobs.lastBody(host, "WA00049/saveOldEventSFA");
			assertTrue(changed, changed != null && changed.contains("EV001") && changed.contains("（改期）"));
		} finally {
			host.stop();
		}
	}
}
