package wa.android.crm.object.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

/** The duplicate check of the customer list (job 1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class DuplicateCheckActivityTest {

	private WAStubServer server;

	@Before
	public void setUp() throws Exception {
		server = CoreTests.startServer();
		LoginManager.getInstance(RuntimeEnvironment.getApplication()).setServerAddress("http", "127.0.0.1",
				String.valueOf(server.getPort()));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static DuplicateCheckActivity open() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DuplicateCheckActivity.class);
		in.putExtra("funInfo", new FunInfoVO());
		in.putExtra("objectName", "Customer");
		return Robolectric.buildActivity(DuplicateCheckActivity.class, in).setup().get();
	}

	@Test
	public void customersLikeTheKeywordAreListed() throws Exception {
		server.putAnswer("WA00049", "getDuplicateCheckList", new JSONObject("{\"struct\":[{\"majorlist\":{\"majorobject\":["
				+ "{\"id\":\"C1\",\"name\":\"华东机电\",\"item\":[{\"key\":\"name\",\"value\":\"华东机电\"},{\"key\":\"owner\",\"value\":\"张三\"}]},"
				+ "{\"id\":\"C2\",\"name\":\"华南机电\",\"item\":[{\"key\":\"name\",\"value\":\"华南机电\"},{\"key\":\"owner\",\"value\":\"李四\"}]}]}}]}"));
		DuplicateCheckActivity screen = open();
		((EditText) screen.findViewById(R.id.staffsearch_editText)).setText("机电");
		screen.searchBtnClick();
		ListView list = (ListView) screen.findViewById(R.id.Staff_list);
		CoreTests.waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);

		String sent = server.getRequests().get(server.getRequests().size() - 1).body;
		assertTrue(sent, sent.contains("getDuplicateCheckList") && sent.contains("机电") && sent.contains("Customer"));
		View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertEquals("华南机电", ((TextView) second.findViewById(R.id.name)).getText().toString());
		assertEquals("李四", ((TextView) second.findViewById(R.id.owner)).getText().toString());
	}

	@Test
	public void anEmptyKeywordIsRefused() {
		DuplicateCheckActivity screen = open();
		screen.searchBtnClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(screen.getString(R.string.condition_not_null), ShadowToast.getTextOfLatestToast());
		for (WAStubServer.Recorded r : server.getRequests()) {
			assertTrue(r.toString(), !r.body.contains("getDuplicateCheckList"));
		}
	}
}
