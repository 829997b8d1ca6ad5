package wa.android.crm.relatedobject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.common.network.login.LoginManager;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/** Relating business units to an object (job 13): only the ticked units are saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class AddRelateUnitActivityTest {

	private WAStubServer server;

	@Before
	public void setUp() throws Exception {
		server = CoreTests.startServer();
		LoginManager.getInstance(RuntimeEnvironment.getApplication()).setServerAddress("http", "127.0.0.1",
				String.valueOf(server.getPort()));
		server.putAnswer("WA00049", "getBusinessUnitList", new JSONObject("{\"struct\":[{\"businessunitlist\":{\"unit\":["
				+ "{\"id\":\"B1\",\"name\":\"华东区\"},{\"id\":\"B2\",\"name\":\"华南区\"}]}}]}"));
		server.putAnswer("WA00049", "saveBusinessUnit", new JSONObject("{\"struct\":[{\"savebusinessunit\":{}}]}"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theTickedUnitsAreSavedWhenLeaving() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AddRelateUnitActivity.class);
		in.putExtra("funinfo", new FunInfoVO());
		in.putExtra("objectid", "C001");
		AddRelateUnitActivity screen = Robolectric.buildActivity(AddRelateUnitActivity.class, in).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.loadlist);
		CoreTests.waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);

		int second = list.getHeaderViewsCount() + 1;
		View row = list.getAdapter().getView(second, null, list);
		list.getOnItemClickListener().onItemClick(list, row, second, second);
		screen.finish();
		assertFalse("it waits for the save", screen.isFinishing());
		CoreTests.waitFor(() -> screen.isFinishing());

		String sent = server.getRequests().get(1).body;
		assertTrue(sent, sent.contains("saveBusinessUnit") && sent.contains("B2"));
		assertFalse("an unticked unit is not sent", sent.contains("B1"));
		assertEquals(1, shadowOf(screen).getResultCode());
	}
}
