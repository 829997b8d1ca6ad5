package wa.android.yonyoucrm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/**
 * Job 4 (visit tab, CA34): the week strip, the day's visits and their work items; sign-in and visit
 * record start their screens, "+" opens the temporary visit, where a search lists the customers to pick from.
 */
@RunWith(StartHost.Runner.class)
public class VisitFragmentTest {

	@Test
	public void dayVisitsShowWorkItemsThatOpenTheirScreens() throws Exception {
		StartHost host = new StartHost(new File("target/visit-test"));
		try {
			host.launch(null).run();
			Activity board = host.tap("CA34");
			List<String> sent = new ArrayList<String>();
			for (WAStubServer.Recorded r : host.server().getRequests()) {
				sent.addAll(r.actions());
			}
			assertTrue(sent.toString(), sent.contains("WA00049/getCustomerVisitList") && sent.contains("WA00049/getScheduleDateList"));
			GridView week = (GridView) ((ViewFlipper) board.findViewById(R.id.flipper1)).getChildAt(0);
			assertEquals(7, week.getAdapter().getCount());

			ListView visits = (ListView) board.findViewById(R.id.visit_list);
			assertEquals(3, visits.getCount()); // the pull header and two visits
			View first = visits.getChildAt(1);
			visits.performItemClick(first, 1, 1);
			host.settle();
			first = visits.getChildAt(1);
			List<String> shown = StartHost.texts(first, new ArrayList<String>());
			assertTrue(shown.toString(), shown.contains("华联超市") && shown.contains("签到") && shown.contains("签退"));

			GridView items = (GridView) first.findViewById(R.id.work_item);
			items.performItemClick(items.getChildAt(0), 0, 0);
			assertEquals("wa.android.signin.activity.SignInActivity", started(board).getStringExtra("class"));
			items.performItemClick(items.getChildAt(1), 1, 1);
			assertEquals("wa.android.libs.commonform.activity.VisitRecordActivity", started(board).getStringExtra("class"));

			board.findViewById(R.id.list_add).performClick();
			Activity temp = host.run();
			assertEquals("TempVisitActivity", temp.getClass().getSimpleName());
			EditText search = (EditText) temp.findViewById(R.id.staffsearch_editText);
			search.setText("超市");
			int from = host.server().getRequests().size();
			search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			host.settle();
			WAStubServer.Recorded query = host.server().getRequests().get(from);
			assertEquals("[WA00049/getReferCustomerList]", query.actions().toString());
			assertTrue(query.body, query.body.contains("超市"));
			host.dump(temp); // lays the rows out
			List<String> customers = StartHost.texts(temp.findViewById(R.id.Staff_list), new ArrayList<String>());
			assertTrue(customers.toString(), customers.contains("华联超市") && customers.contains("北京市海淀区学院路35号"));
		} finally {
			host.stop();
		}
	}

	/** The screen the app asked for last (not opened here: other parts' screens), its class as extra "class". */
	private static Intent started(Activity a) {
		Intent next = shadowOf(a.getApplication()).getNextStartedActivity();
		return next.putExtra("class", next.getComponent().getClassName());
	}
}
