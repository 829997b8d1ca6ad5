package wa.android.localstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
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
import wa.android.crm.agentorder.cache.CacheRequestActivity;
import wa.android.crm.agentorder.cache.CacheUti;
import wa.android.localstorage.activity.CacheDataActivity;
import wa.android.start.StartHost;
import wa.stub.server.WAStubServer;

/**
 * Job 10: the offline cache viewer lists the submissions that the order screens saved when the
 * network failed (CacheUti), sends one again through CacheRequestActivity, and deletes one. Nothing
 * in the app opens this viewer (the settings open the libs twin), so the test opens it.
 */
@RunWith(StartHost.Runner.class)
public class CacheDataActivityTest {

	private static void button(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void choose(String item) {
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < items.getCount(); i++) {
			if (item.equals(items.getItemAtPosition(i))) {
				items.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(item + " not offered");
	}

	@Test
	public void theViewerListsResendsAndDeletesSavedSubmissions() throws Exception {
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
				CacheUti.saveData2(board, app.getAppVersion(), request.toJSONData().toString(),
						Arrays.asList(CacheUti.getCurTime(), "代理商订单", order));
				button(DialogInterface.BUTTON_POSITIVE);
				assertEquals(app.getString(R.string.saved_OK), ShadowToast.getTextOfLatestToast());
				Thread.sleep(1000); // saves are keyed by the second
			}

			app.startActivity(new Intent(app, CacheDataActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			Activity viewer = host.settle();
			ListView list = (ListView) viewer.findViewById(R.id.Staff_list);
			assertEquals(2, list.getAdapter().getCount());

			host.server().clearRequests();
			list.performItemClick(null, 0, 0);
			choose(app.getString(R.string.action_submit));
			assertEquals(CacheRequestActivity.class.getName(),
					shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
			assertEquals(viewer, host.settle());
			WAStubServer.Recorded resent = host.server().getRequests().get(0);
			assertEquals("[WA00043/saveOrderData]", resent.actions().toString());
			assertTrue(resent.body, resent.body.contains("{\"id\":\"orderid\",\"value\":\"ORD-2\"}"));
			assertEquals(app.getString(R.string.requestSuccess), ShadowToast.getTextOfLatestToast());

			list = (ListView) viewer.findViewById(R.id.Staff_list);
			assertEquals(1, list.getAdapter().getCount());
			list.performItemClick(null, 0, 0);
			choose(app.getString(R.string.action_del));
			button(DialogInterface.BUTTON_POSITIVE);
			assertEquals(app.getString(R.string.delete_s), ShadowToast.getTextOfLatestToast());
			assertTrue(LocalStorageUtil.getDataFromCache(app).get(Constants.groupOthers).isEmpty());
		} finally {
			host.stop();
		}
	}
}
