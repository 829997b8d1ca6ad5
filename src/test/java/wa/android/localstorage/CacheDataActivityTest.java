/*
 * Saves two order submissions through `CacheUti.saveData2`, confirming each save dialog, then
 * opens the local cache screen from the settings tab. `choose` taps a kept row and then an entry
 * of the dialog that row opens. Resending ORD-2 must send its saved request body again and drop
 * its row. Deleting ORD-1, after a confirmation, must leave the others group of the local cache
 * empty. Requests are cleared just before the resend so that index 0 is the resent one.
 */
package wa.android.localstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.common.App;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.crm.agentorder.cache.CacheUti;
import wa.android.libs.cache.activity.CacheDataActivity;
import wa.android.start.StartHost;
import wa.stub.server.WAStubServer;

/**
 * The order submissions that the app kept when the network failed (CacheUti) are listed
 * under "其他" by the local cache screen of the settings tab; one is sent again from there
 * (CacheRequestActivity) and leaves the list, the other is deleted.
 */
@RunWith(StartHost.Runner.class)
public class CacheDataActivityTest {

	/**
	 * Returns the most recently shown dialog; each step reads it right after the action that opens
	 * it.
	 */
	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Taps the kept order's row, then the action offered for it. */
	private static void choose(StartHost host, View screen, String row, String action) {
		// The `ListView` is the grandparent of the row's text view, so the touch goes to the list,
		// which then delivers the item click.
		ListView others = (ListView) StartHost.findText(screen, row).getParent().getParent();
		StartHost.touch(others, row);
		host.settle();
		StartHost.touch(dialog().getListView(), action);
		host.run();
	}

	@Test
	public void theSettingsCacheListsResendsAndDeletesKeptSubmissions() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		StartHost host = new StartHost(new File("target/core-cache"));
		try {
			Activity board = host.launch(null).run();
			for (String order : new String[] { "ORD-1", "ORD-2" }) {
				// what the order screen keeps when its request fails
				WARequestVO request = new WARequestVO(null);
				WAReqActionVO save = WAReqActionVO.createCommonActionVO("saveOrderData");
				save.addPar("orderid", order);
				request.addWAActionVO("WA00043", save);
				// The list holds the save time, the type label and the order; the rows found below
				// show the label and the order separated by two spaces.
				CacheUti.saveData2(board, app.getAppVersion(), request.toJSONData().toString(),
						Arrays.asList(CacheUti.getCurTime(), "代理商订单", order));
				host.settle();
				host.tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
				assertEquals(app.getString(R.string.saved_OK), ShadowToast.getTextOfLatestToast());
				Thread.sleep(1000); // saves are keyed by the second
			}

			host.tap("M03");
			Activity viewer = host.tapText(app.getString(R.string.localcache));
			assertTrue(viewer instanceof CacheDataActivity);
			View screen = viewer.getWindow().getDecorView();
			assertTrue(StartHost.texts(screen, new java.util.ArrayList<String>()).toString(),
					StartHost.findText(screen, app.getString(R.string.other)) != null);

			host.server().clearRequests();
			choose(host, screen, "代理商订单  ORD-2", app.getString(R.string.action_submit));
			// After the resend, the cache screen is still on top.
			assertEquals(viewer, host.top());
			WAStubServer.Recorded resent = host.server().getRequests().get(0);
			assertEquals("[WA00043/saveOrderData]", resent.actions().toString());
			assertTrue(resent.body, resent.body.contains("{\"id\":\"orderid\",\"value\":\"ORD-2\"}"));
			assertEquals(app.getString(R.string.requestSuccess), ShadowToast.getTextOfLatestToast());
			// The decor view is fetched again after the resend, before checking that the row is
			// gone.
			screen = viewer.getWindow().getDecorView();
			assertNull(StartHost.findText(screen, "代理商订单  ORD-2"));

			choose(host, screen, "代理商订单  ORD-1", app.getString(R.string.action_del));
			host.tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
			assertEquals(app.getString(R.string.delete_s), ShadowToast.getTextOfLatestToast());
			// `Constants.groupOthers` is the group shown under the other heading; after ORD-2 was
			// sent and ORD-1 deleted, it must be empty.
			assertTrue(LocalStorageUtil.getDataFromCache(app).get(Constants.groupOthers).isEmpty());
			assertNull(StartHost.findText(screen, "代理商订单  ORD-1"));
		} finally {
			host.stop();
		}
	}
}
