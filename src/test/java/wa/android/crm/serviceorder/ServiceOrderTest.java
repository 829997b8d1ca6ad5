package wa.android.crm.serviceorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import wa.android.crm.serviceorder.activity.SOActionActivity;
import wa.android.crm.serviceorder.activity.ServiceOrderDetailActivity;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/**
 * Service orders (job 8): from the main board's service order entry to the list, an order's
 * detail with its actions, and the order promoted to its next stage, after which the detail is
 * read again.
 */
@RunWith(StartHost.Runner.class)
public class ServiceOrderTest {

	private static List<String> sent(StartHost host) {
		List<String> actions = new ArrayList<String>();
		for (WAStubServer.Recorded r : host.server().getRequests()) {
			actions.addAll(r.actions());
		}
		return actions;
	}

	@Test
	public void anOrderIsPromotedFromItsDetail() throws Exception {
		StartHost host = new StartHost(new File("target/crm-serviceorder"));
		try {
			host.launch(null).run();
			host.tap("CA402000");
			Activity detail = host.tapText("华东电器有限公司");
			assertEquals(ServiceOrderDetailActivity.class, detail.getClass());
			List<String> shown = StartHost.texts(detail.getWindow().getDecorView(), new ArrayList<String>());
			assertTrue(shown.toString(), shown.contains("SO20261201") && shown.contains("待派工"));

			View more = detail.findViewById(com.galnovex.utils.R.id.titlepanel_rightText);
			assertEquals("the actions' button shows once they arrive", View.VISIBLE, more.getVisibility());
			more.performClick();
			AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
			ListAdapter items = menu.getListView().getAdapter();
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < items.getCount(); i++) {
				names.add(String.valueOf(items.getItem(i)));
			}
			// a closable order may also be edited and deleted
			assertEquals("[" + detail.getString(com.galnovex.utils.R.string.edit) + ", 推进, 关闭, "
					+ detail.getString(com.galnovex.utils.R.string.delete) + "]", names.toString());
			shadowOf(menu).clickOnItem(1);
			Activity promote = host.run();
			assertEquals(SOActionActivity.class, promote.getClass());

			host.tapText(promote.getString(R.string.nextstage));
			assertTrue(StartHost.texts(promote.getWindow().getDecorView(), new ArrayList<String>()).contains("派工"));
			host.server().clearRequests();
			promote.findViewById(com.galnovex.utils.R.id.titlepanel_rightText).performClick();
			assertEquals(detail, host.run());

			List<String> actions = sent(host);
			assertEquals("WA00049/submitSOAction", actions.get(0));
			String submit = host.server().getRequests().get(0).body;
			assertTrue(submit, submit.contains("SS2") && submit.contains("SO001") && submit.contains("doPromote"));
			assertTrue("the detail is read again: " + actions, actions.contains("WA00049/getSeviceOrderDetail"));
		} finally {
			host.stop();
		}
	}
}
