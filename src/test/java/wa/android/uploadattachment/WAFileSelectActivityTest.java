/*
 * Drives the mail screen end to end in one test. It writes a file of 3172 bytes under the emulated
 * external storage and reaches the new-mail screen from the board's M01 entry. It picks the file
 * through the attachment tile's chooser, adds a recipient found by search, and sends. The checks
 * then read the first recorded request, walk its wacomponents path down to the first action, and
 * flatten that action's params into an id-to-value map, so each sent field is checked by its id.
 */
package wa.android.uploadattachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/** A file of the device picked and sent as an attachment, from the messages tab's new mail. */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WAFileSelectActivityTest {

	@Test
	public void aPickedFileGoesWithTheMail() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "docs");
		folder.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(folder, "report.pdf"));
		// 3 * 1024 + 100 is 3172 bytes, about 3.1 KB. The screen must show this as 3KB, and the
		// same length must come back after the sent content is Base64-decoded.
		out.write(new byte[3 * 1024 + 100]);
		out.close();
		StartHost host = new StartHost(new File("target/file-select"));
		try {
			host.launch(null).run();
			Activity board = host.tap("M01");
			Activity mail = host.tap(board.findViewById(R.id.list_add));
			// the last tile adds an attachment: a file, of the device's files
			GridView tiles = (GridView) mail.findViewById(R.id.pic_grid);
			// The grid's last laid-out child is taken as the add tile, so the tap opens the
			// chooser dialog whose list is searched next.
			host.tap(tiles.getChildAt(tiles.getChildCount() - 1));
			host.tap(StartHost.findText(ShadowAlertDialog.getLatestAlertDialog().getListView(), "文件"));
			host.tapText("docs");
			host.tapText("report.pdf");
			List<String> shown = StartHost.texts(mail.getWindow().getDecorView(), new ArrayList<String>());
			// A frequency of exactly 1 means the picked file is listed once and not repeated. The
			// message carries the whole shown list so a failure shows what was on screen.
			assertEquals(shown.toString(), 1, Collections.frequency(shown, "report.pdf"));
			assertTrue(shown.contains("3KB"));
			Activity persons = host.tap(mail.findViewById(R.id.addrecvers));
			EditText search = (EditText) persons.findViewById(R.id.staffsearch_editText);
			host.type(search, "王");
			// The Enter key event starts the search, and host.run() lets the resulting work finish
			// before the result row is tapped.
			search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			host.run();
			host.tapText("王经理");
			host.tap(persons.findViewById(R.id.titlepanel_rightText));
			host.type(mail.findViewById(R.id.mailcontents), "本月拜访报告见附件");
			// Clearing the recorded requests just before the send makes get(0) the send request
			// itself.
			host.server().clearRequests();
			host.tap(mail.findViewById(R.id.titlepanel_rightText));
			JSONObject send = host.server().getRequests().get(0).json().getJSONObject("wacomponents")
					.getJSONArray("wacomponent").getJSONObject(0).getJSONObject("actions").getJSONArray("action").getJSONObject(0);
			assertEquals("sendYYMiniMail", send.getString("actiontype"));
			JSONArray params = send.getJSONObject("reqparams").getJSONArray("params");
			Map<String, Object> sent = new HashMap<String, Object>();
			for (int i = 0; i < params.length(); i++) {
				// get returns the raw JSON value, so recipients stays a JSONArray and
				// attachmentlist can be cast back to one below.
				sent.put(params.getJSONObject(i).getString("id"), params.getJSONObject(i).get("value"));
			}
			assertEquals("本月拜访报告见附件", sent.get("content"));
			assertEquals("[\"U001\"]", sent.get("recipients").toString());
			// a local file has no server id yet: its content goes with the mail
			JSONObject attachment = ((JSONArray) sent.get("attachmentlist")).getJSONObject(0);
			assertEquals("report.pdf", attachment.getString("name"));
			// An empty id, together with a decoded length equal to the 3172 bytes written, shows
			// the file's bytes travel inline with the mail.
			assertEquals("", attachment.getString("id"));
			assertEquals(3 * 1024 + 100, Base64.decode(attachment.getString("content"), Base64.DEFAULT).length);
		} finally {
			// stop runs in finally, so the host is shut down even when an assertion fails.
			host.stop();
		}
	}
}
