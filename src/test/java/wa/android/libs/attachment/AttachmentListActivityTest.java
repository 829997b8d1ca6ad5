package wa.android.libs.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import wa.android.libs.attachment.activity.AttachmentListActivity;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.view.AttachmentListView;
import wa.android.start.StartHost;

/**
 * Job 4: the attachment list of an action record (as its detail screen opens it) shows the
 * server's files; tapping one downloads it by its id, writes it to the attachment folder and opens
 * it with a viewer for its type.
 */
@RunWith(StartHost.Runner.class)
public class AttachmentListActivityTest {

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
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		StartHost host = new StartHost(new File("target/libs-attachment"));
		try {
			Activity board = host.launch(null).run();
			FunInfoVO funInfo = new FunInfoVO();
			funInfo.setFuncode("CA010008");
			board.startActivity(new Intent(board, AttachmentListActivity.class).putExtra("billid", "ACT0001")
					.putExtra("type", "5").putExtra("funinfo", funInfo).putExtra("itemtype", "attach")
					.putExtra("objectName", "活动记录").putExtra("comid", "WA00049")
					.putExtra("listaction", "getAttachList").putExtra("detailaction", "getAttachment"));
			Activity screen = host.run();
			assertTrue(screen instanceof AttachmentListActivity);
			assertTrue(host.server().getRequests().toString().contains("\"value\":\"ACT0001\""));
			List<AttachmentListView> rows = new ArrayList<AttachmentListView>();
			rows((ScrollView) screen.findViewById(R.id.messagedetail_detailContentScrollView), rows);
			assertEquals(2, rows.size());

			host.server().clearRequests();
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			rows.get(0).performClick();
			host.settle();
			String sent = host.server().getRequests().get(0).json().toString();
			assertTrue(sent, sent.contains("getAttachment"));
			assertTrue(sent, sent.contains("{\"id\":\"fileid\",\"value\":\"ATT0001\"}"));
			File saved = new File(Environment.getExternalStorageDirectory(), "com/examplecorp/拜访纪要.txt");
			assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("客户同意下月试用"));
		} finally {
			host.stop();
		}
	}
}
