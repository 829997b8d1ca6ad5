package wa.android.localstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.common.CoreTestApp;
import wa.android.common.activity.AboutActivity;
import wa.android.localstorage.activity.CacheDataActivity;

/**
 * Job 10: the offline cache viewer lists saved submissions, sends one again through the screen
 * that saved it, and deletes one. (The screen that saves them, the crm part's CacheRequestActivity,
 * is not built yet: AboutActivity takes its place as the group's screen.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class CacheDataActivityTest {

	private String groupOthers;

	@Before
	public void setUp() {
		groupOthers = Constants.groupOthers;
		Constants.groupOthers = AboutActivity.class.getName();
	}

	@After
	public void tearDown() {
		Constants.groupOthers = groupOthers;
	}

	private void choose(String item) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = dialog.getListView();
		for (int i = 0; i < items.getCount(); i++) {
			if (item.equals(items.getItemAtPosition(i))) {
				items.performItemClick(items.getChildAt(i), i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(item + " not offered");
	}

	@Test
	public void listsResendsAndDeletesSavedSubmissions() {
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		int[] version = { 1, 6 };
		LocalStorageUtil.saveDataWithActivity(ctx, version, "{\"order\":1}", Arrays.asList("订单一", "客户甲"), AboutActivity.class);
		LocalStorageUtil.saveDataWithActivity(ctx, version, "{\"order\":2}", Arrays.asList("订单二", "客户乙"), AboutActivity.class);

		CacheDataActivity screen = Robolectric.buildActivity(CacheDataActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.Staff_list);
		assertEquals(2, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		choose(ctx.getString(R.string.action_submit));
		Intent resend = shadowOf(screen).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), resend.getComponent().getClassName());
		Object sent = LocalStorageUtil.ReadTxtFile(new java.io.File(resend.getStringExtra(LocalStorageUtil.INTENT_PARMAS)));
		assertTrue(String.valueOf(sent), Arrays.asList("{\"order\":1}", "{\"order\":2}").contains(sent));

		list.performItemClick(null, 0, 0);
		choose(ctx.getString(R.string.action_del));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ctx.getString(R.string.delete_s), ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		List<DataItem> left = LocalStorageUtil.getDataFromCache(ctx).get(Constants.groupOthers);
		assertEquals(1, left.size());
	}
}
