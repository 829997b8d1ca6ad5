package wa.android.libs.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import wa.android.libs.LibsForms;
import wa.android.libs.cache.activity.CacheDataActivity;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.activity.VisitRecordActivity;
import wa.android.libs.commonform.view.CFEditSimpleView;
import wa.android.start.StartHost;

/**
 * Job 5: a form kept as a local draft is listed by the local cache screen of the settings tab,
 * opens again with its values (without asking the server for the template), and is deleted from
 * the list.
 */
@RunWith(StartHost.Runner.class)
public class LocalDraftTest {

	private static void choose(String item) {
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

	private static CFEditSimpleView name(Activity form) {
		return (CFEditSimpleView) LibsForms.header(form).findViewByItemKey("vname");
	}

	@Test
	public void draftIsListedOpenedAgainAndDeleted() throws Exception {
		StartHost host = new StartHost(new File("target/libs-draft"));
		try {
			VisitRecordActivity form = LibsForms.openVisitRecord(host);
			name(form).setEditTextStr("草稿里的名称");
			form.findViewById(R.id.tempsave_btn).performClick();
			host.settle();
			host.tap("M03");
			Activity cache = host.tapText(host.top().getString(R.string.localcache));
			assertTrue(cache instanceof CacheDataActivity);
			ListView list = (ListView) cache.findViewById(R.id.Staff_list);
			assertEquals(1, list.getAdapter().getCount());

			list.performItemClick(null, 0, 0);
			host.server().clearRequests();
			choose(cache.getString(R.string.action_edit));
			Activity draft = host.run();
			assertTrue(draft instanceof VisitRecordActivity);
			assertEquals("草稿里的名称", name(draft).getEditTextStr());
			assertTrue(host.server().getRequests().toString(), host.server().getRequests().isEmpty());
			draft.finish();
			host.settle();

			list.performItemClick(null, 0, 0);
			choose(cache.getString(R.string.action_del));
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			host.settle();
			assertTrue(LocalStorageUtil.getDataFromCache(cache).get(VisitRecordActivity.class.getName()).isEmpty());
		} finally {
			host.stop();
		}
	}
}
