package wa.android.libs.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.libs.LibsTests;
import wa.android.libs.attachment.activity.AttachmentListActivity;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.view.AttachmentListView;
import wa.stub.server.WAStubServer;

/**
 * Job 4: the attachment list of a form shows each file with its size, and tapping one asks the
 * server for that file (by its id) to download it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class AttachmentListActivityTest {
	private WAStubServer server;

	@Before
	public void setUp() throws Exception {
		server = LibsTests.startAndLogin();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static AttachmentListView findRow(ViewGroup parent) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) instanceof AttachmentListView) {
				return (AttachmentListView) parent.getChildAt(i);
			}
			if (parent.getChildAt(i) instanceof ViewGroup) {
				AttachmentListView row = findRow((ViewGroup) parent.getChildAt(i));
				if (row != null) {
					return row;
				}
			}
		}
		return null;
	}

	@Test
	public void listsTheFilesAndAsksForTheTappedOne() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		server.putAnswer("WA00049", "getCFAttachList", new JSONObject().put("struct", new JSONArray().put(
				new JSONObject().put("attachmentlist", new JSONObject().put("attachment", new JSONArray().put(
						new JSONObject().put("fileid", "F1").put("filename", "plan.txt").put("filesize", "12kb")))))));
		Intent start = new Intent(RuntimeEnvironment.getApplication(), AttachmentListActivity.class)
				.putExtra("billid", "B1").putExtra("type", "1").putExtra("funinfo", new FunInfoVO())
				.putExtra("listaction", "getCFAttachList").putExtra("detailaction", "getCFAttachment")
				.putExtra("comid", "WA00049");
		final AttachmentListActivity screen = Robolectric.buildActivity(AttachmentListActivity.class, start).setup().get();
		final ScrollView scroll = (ScrollView) screen.findViewById(R.id.messagedetail_detailContentScrollView);
		CoreTests.waitFor(() -> findRow(scroll) != null);
		AttachmentListView row = findRow(scroll);
		assertTrue(server.getRequests().get(0).body.contains("\"value\":\"B1\""));

		server.clearRequests();
		row.performClick();
		CoreTests.waitFor(() -> !server.getRequests().isEmpty());
		String sent = server.getRequests().get(0).json().toString();
		assertTrue(sent, sent.contains("getCFAttachment"));
		assertTrue(sent, sent.contains("{\"id\":\"fileid\",\"value\":\"F1\"}"));
	}
}
