/*
 * Checks the object list's edge cases with answers set on the host's server: an empty customer
 * list shows the no-data panel instead of the list, a refused request shows the server's desc as a
 * toast, and the add button with an empty business type list stays on the list and shows a toast.
 */
package wa.android.crm.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/** The rules of the object list: an empty list, a refused one, adding needs a business type. */
@RunWith(StartHost.Runner.class)
public class ObjectListRulesTest {

	@Test
	public void anEmptyListShowsTheNoDataPanelAndARefusalTheServersText() throws Exception {
		StartHost host = new StartHost(new File("target/crm-object-list-empty"));
		try {
			host.server().putAnswer("WA00049", "getCustomerList", new JSONObject("{\"struct\":[{\"majorlist\":{\"majorobject\":[]}}]}"));
			host.launch(null).run();
			Activity list = host.tap("CA330002");
			assertTrue(StartHost.shown(CrmJobs.view(list, "stafflist_nodataPanel")));
			assertFalse(StartHost.shown(CrmJobs.view(list, "Staff_list")));

			// A non-zero flag comes with a desc, and the toast must show that desc word for word.
			host.server().putAnswer("WA00049", "getCustomerList", new JSONObject("{\"flag\":1,\"desc\":\"没有查看客户的权限\",\"struct\":[]}"));
			// The search sends a new list request, and that request gets the refusal.
			CrmJobs.search(host, "华东");
			assertEquals("没有查看客户的权限", ShadowToast.getTextOfLatestToast());
		} finally {
			host.stop();
		}
	}

	@Test
	public void anObjectWithoutABusinessTypeIsNotAdded() throws Exception {
		StartHost host = new StartHost(new File("target/crm-object-list-notype"));
		try {
			host.server().putAnswer("WA00049", "getSubBnsType", new JSONObject("{\"struct\":[{\"subbnstypelist\":{\"subbnstype\":[]}}]}"));
			host.launch(null).run();
			Activity list = host.tap("CA330002");
			// Tapping add returns the same list activity, so no new screen opened.
			assertEquals(list, CrmJobs.tap(host, "titlepanel_rightBtn"));
			assertTrue(CrmJobs.sent(host, "WA00049/getSubBnsType") != null);
			assertEquals(list.getString(R.string.getNoBusinessType), ShadowToast.getTextOfLatestToast());
		} finally {
			host.stop();
		}
	}
}
