package wa.android.libs.commonform.view.refer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.libs.LibsForms;
import wa.android.libs.LibsTests;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.activity.TaskCardCommonFormActivity;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.listview.WALoadListView;
import wa.stub.server.WAStubServer;

/**
 * Job 2: a reference field opens the value list for what it refers to; a search is sent with its
 * text and kept in the search history; the tapped value comes back to the field, which then saves
 * its pk.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class ReferValuesTest {
	private WAStubServer server;

	@Before
	public void setUp() throws Exception {
		server = LibsTests.startAndLogin();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static JSONObject archives(String... idNames) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i + 1 < idNames.length; i += 2) {
			list.put(new JSONObject().put("id", idNames[i]).put("name", idNames[i + 1]));
		}
		return new JSONObject().put("struct", new JSONArray().put(new JSONObject().put("archivelist",
				new JSONObject().put("archive", list))));
	}

	@Test
	public void referFieldPicksAValueFromTheSearchedList() throws Exception {
		server.putAnswer("WA00049", "getWorkItemTemplate", LibsTests.template("TPL2",
				LibsTests.field("pk_customer", "客户", "refertype", true).put("referto", "customer")));
		server.putAnswer("WA00049", "getWorkItemInitData", LibsTests.init());
		server.putAnswer("WA00049", "getReferValues", archives("C1", "甲公司", "C2", "乙公司"));
		TaskCardCommonFormActivity form = LibsForms.open(LibsForms.taskCardIntent());
		CFReferView refer = (CFReferView) LibsForms.layout(form).getHeaderGroupList().get(0).findViewByItemKey("pk_customer");

		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		refer.performClick();
		Intent open = shadowOf(form).getNextStartedActivity();
		assertEquals(ReferValuesActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("customer", open.getStringExtra("referto"));

		final ReferValuesActivity list = Robolectric.buildActivity(ReferValuesActivity.class, open).setup().get();
		final WALoadListView rows = (WALoadListView) list.findViewById(R.id.Staff_list);
		CoreTests.waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);

		server.clearRequests();
		EditText search = (EditText) list.findViewById(R.id.staffsearch_editText);
		search.setText("乙");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		CoreTests.waitFor(() -> !server.getRequests().isEmpty());
		assertTrue(server.getRequests().get(0).body.contains("乙"));
		assertEquals("乙", list.getSharedPreferences(ReferValuesActivity.class.getName() + "customer", 0).getString("1", null));

		rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 1);
		assertTrue(list.isFinishing());
		Intent result = shadowOf(list).getResultIntent();
		assertEquals("C2", ((ArchiveVO) result.getSerializableExtra("refervalue")).getId());

		shadowOf(form).receiveResult(open, shadowOf(list).getResultCode(), result);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("C2", refer.getValue().getValue());
		assertEquals("乙公司", refer.getViewAttribute().getDefaultValue());
	}
}
