package wa.android.crm.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.common.network.login.LoginManager;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/** Turning a prospective customer into an official one of a chosen type (job 2). */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class CustomerTypeListActivityTest {

	private WAStubServer server;

	@Before
	public void setUp() throws Exception {
		server = CoreTests.startServer();
		LoginManager.getInstance(RuntimeEnvironment.getApplication()).setServerAddress("http", "127.0.0.1",
				String.valueOf(server.getPort()));
		server.putAnswer("WA00049", "getBaseCustomType", new JSONObject("{\"struct\":[{\"basecustyplist\":{\"basecustomtype\":["
				+ "{\"id\":\"T1\",\"name\":\"重点客户\",\"itemcollect\":[]},{\"id\":\"T2\",\"name\":\"普通客户\",\"itemcollect\":[]}]}}]}"));
		server.putAnswer("WA00049", "changeCustomToOfficial",
				new JSONObject("{\"struct\":[{\"custooffical\":{\"itemcollect\":[]}}]}"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static CustomerTypeListActivity open() {
		ArrayList<FunInfoVO> funinfo = new ArrayList<FunInfoVO>();
		funinfo.add(new FunInfoVO());
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CustomerTypeListActivity.class);
		in.putExtra("funinfo", funinfo);
		in.putExtra("id", "C001");
		return Robolectric.buildActivity(CustomerTypeListActivity.class, in).setup().get();
	}

	@Test
	public void theChosenTypeMakesTheCustomerOfficial() {
		CustomerTypeListActivity screen = open();
		ListView list = (ListView) screen.findViewById(R.id.custype_listview);
		CoreTests.waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);

		list.getOnItemClickListener().onItemClick(list, null, list.getHeaderViewsCount() + 1, 1);
		screen.findViewById(R.id.titlepanel_rightText).performClick();
		CoreTests.waitFor(() -> screen.isFinishing());

		String sent = server.getRequests().get(server.getRequests().size() - 1).body;
		assertTrue(sent, sent.contains("changeCustomToOfficial") && sent.contains("T2") && sent.contains("C001"));
		assertEquals(1, shadowOf(screen).getResultCode());
		assertEquals("C001", shadowOf(screen).getResultIntent().getStringExtra("objectid"));
		assertEquals("isofficial", shadowOf(screen).getResultIntent().getStringExtra("isofficial"));
	}

	@Test
	public void confirmingWithoutATypeAsksForOne() {
		CustomerTypeListActivity screen = open();
		CoreTests.waitFor(() -> !server.getRequests().isEmpty());
		screen.findViewById(R.id.titlepanel_rightText).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(screen.getString(R.string.selectCustomerType), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
