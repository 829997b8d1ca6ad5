package wa.android.libs.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import wa.android.common.CoreTestApp;
import wa.android.libs.LibsForms;
import wa.android.libs.LibsTests;
import wa.android.libs.cache.activity.CacheDataActivity;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.activity.TaskCardCommonFormActivity;
import wa.android.libs.commonform.view.CFEditSimpleView;
import wa.stub.server.WAStubServer;

/**
 * Job 5: a form kept as a local draft is listed by the cache screen, opens again with its values
 * (without asking the server for the template), and is deleted from the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class LocalDraftTest {
	private WAStubServer server;

	@Before
	public void setUp() throws Exception {
		server = LibsTests.startAndLogin();
		LibsForms.answerTemplate(server);
	}

	@After
	public void tearDown() {
		server.stop();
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

	private static CFEditSimpleView name(TaskCardCommonFormActivity form) {
		return (CFEditSimpleView) LibsForms.layout(form).getHeaderGroupList().get(0).findViewByItemKey("vname");
	}

	@Test
	public void draftIsListedOpenedAgainAndDeleted() {
		TaskCardCommonFormActivity form = LibsForms.open(LibsForms.taskCardIntent());
		name(form).setEditTextStr("草稿里的名称");
		form.findViewById(R.id.tempsave_btn).performClick();
		assertTrue(form.isFinishing());

		CacheDataActivity cache = Robolectric.buildActivity(CacheDataActivity.class).setup().get();
		ListView list = (ListView) cache.findViewById(R.id.Staff_list);
		assertEquals(1, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		choose(cache.getString(R.string.action_edit));
		Intent reopen = shadowOf(cache).getNextStartedActivity();
		assertEquals(TaskCardCommonFormActivity.class.getName(), reopen.getComponent().getClassName());
		server.clearRequests();
		TaskCardCommonFormActivity draft = Robolectric.buildActivity(TaskCardCommonFormActivity.class, reopen).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("草稿里的名称", name(draft).getEditTextStr());
		assertTrue(server.getRequests().isEmpty());

		list.performItemClick(null, 0, 0);
		choose(cache.getString(R.string.action_del));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(LocalStorageUtil.getDataFromCache(cache).get(TaskCardCommonFormActivity.class.getName()).isEmpty());
	}
}
