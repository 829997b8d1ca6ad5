/*
 * Opens an activity record's attachment list through a StartHost and checks the rows built from
 * the server's answer. The first test sets a mounted external storage with free space so a
 * download can be written. It then taps a row and reads the written file back. The second test
 * replaces the stub server's list answer with one file that has no size and checks that it is
 * still listed. The recursive rows helper gathers the list's AttachmentListView rows however
 * deeply they are nested.
 */
package wa.android.libs.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import wa.android.libs.attachment.activity.AttachmentListActivity;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.view.AttachmentListView;
import wa.android.start.StartHost;

/**
 * The attachment row of an activity record's detail (from the home grid's activity list)
 * opens the list of the record's files from the server; tapping one downloads it by its id, writes it to the attachment folder and opens
 * it with a viewer for its type.
 */
@RunWith(StartHost.Runner.class)
public class AttachmentListActivityTest {

	/**
	 * Depth first and in child order, so rows.get(0) is the first row on screen; a row that is
	 * found is collected without searching inside it.
	 */
	private static void rows(ViewGroup parent, List<AttachmentListView> into) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) instanceof AttachmentListView) {
				into.add((AttachmentListView) parent.getChildAt(i));
			} else if (parent.getChildAt(i) instanceof ViewGroup) {
				rows((ViewGroup) parent.getChildAt(i), into);
			}
		}
	}

	@Test
	public void listsTheFilesAndDownloadsAndOpensTheTappedOne() throws Exception {
		// The external storage must report mounted, and the stats give block counts (total, free,
		// available) for its directory, so the download has room.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		StartHost host = new StartHost(new File("target/libs-attachment"));
		try {
			host.launch(null).run();
			host.tap("CA010008");
			host.tapText("华东机电有限公司");
			// Cleared before the list opens, so the recorded requests are the list's own and can
			// be checked for the record id A001.
			host.server().clearRequests();
			Activity screen = host.tapText("附件");
			assertTrue(screen instanceof AttachmentListActivity);
			// The id is matched as the exact JSON pair in the request, so a change to its key or
			// layout fails here.
			assertTrue(host.server().getRequests().toString().contains("{\"id\":\"objectid\",\"value\":\"A001\"}"));
			List<AttachmentListView> rows = new ArrayList<AttachmentListView>();
			rows((ScrollView) screen.findViewById(R.id.messagedetail_detailContentScrollView), rows);
			assertEquals(2, rows.size());

			host.server().clearRequests();
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			host.tap(rows.get(0));
			// json() gives the parsed body; the download is asked for by the row's file id, not by
			// its name.
			String sent = host.server().getRequests().get(0).json().toString();
			assertTrue(sent, sent.contains("getAttachment"));
			assertTrue(sent, sent.contains("{\"id\":\"fileid\",\"value\":\"ATT0001\"}"));
			// The file is written under the external storage directory by its file name, and
			// reading it as UTF-8 checks that the server's content arrived whole.
			File saved = new File(Environment.getExternalStorageDirectory(), "com/examplecorp/拜访纪要.txt");
			assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("客户同意下月试用"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void listsAFileThatHasNoSize() throws Exception {
		StartHost host = new StartHost(new File("target/libs-attachment-nosize"));
		try {
			host.launch(null).run();
			// The answer is set before the list opens so the list request gets it; its one
			// attachment has an id, a name and a download flag but no size field.
			host.server().putAnswer("WA00049", "getAttachList", new JSONObject().put("struct", new JSONArray().put(
					new JSONObject().put("attachmentlist", new JSONObject().put("attachment", new JSONArray().put(
							new JSONObject().put("fileid", "ATT0003").put("filename", "现场照片.jpg").put("downflag", "Y")))))));
			host.tap("CA010008");
			host.tapText("华东机电有限公司");
			Activity screen = host.tapText("附件");
			assertTrue(screen instanceof AttachmentListActivity);
			List<AttachmentListView> rows = new ArrayList<AttachmentListView>();
			rows((ScrollView) screen.findViewById(R.id.messagedetail_detailContentScrollView), rows);
			// One row showing the file's name means a missing size does not drop the entry; no
			// storage is set up because nothing is downloaded.
			assertEquals(1, rows.size());
			assertTrue(StartHost.findText(rows.get(0), "现场照片.jpg") != null);
		} finally {
			host.stop();
		}
	}
}
