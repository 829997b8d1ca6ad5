package wa.android.crm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.Arrays;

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
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/** Change organisation, a settings screen of the crm part (job 14). */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class ChangeOrgActivityTest {

	private WAStubServer server;

	@Before
	public void setUp() throws Exception {
		server = CoreTests.startServer();
		LoginManager.getInstance(RuntimeEnvironment.getApplication()).setServerAddress("http", "127.0.0.1",
				String.valueOf(server.getPort()));
		server.putAnswer("WA00049", "getOrgList", new JSONObject("{\"struct\":[{\"orglist\":{\"org\":["
				+ "{\"id\":\"O1\",\"name\":\"总部\"},{\"id\":\"O2\",\"name\":\"华东分公司\"}]}}]}"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void thePickedOrganisationIsKeptAndItsFunctionsLoaded() {
		ChangeOrgActivity screen = Robolectric.buildActivity(ChangeOrgActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		CoreTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		CoreTests.waitFor(() -> screen.isFinishing());

		assertEquals("O2", Constants.getOrgId(screen));
		assertEquals("华东分公司", Constants.getOrgName(screen));
		assertEquals(Arrays.asList("WA00049/getYYCRMFunList"), server.getRequests().get(1).actions());
		assertTrue(server.getRequests().get(1).body.contains("O2"));
		assertEquals("1", PreferencesUtil.readPreference(screen, "sp_key_listchanged"));
	}
}
