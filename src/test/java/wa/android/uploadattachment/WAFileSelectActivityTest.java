package wa.android.uploadattachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import wa.android.uploadattachment.activity.WAFileSelectActivity;
import wa.android.uploadattachment.data.AttachmentShowVO;
import wa.android.uploadattachment.data.FileData;
import wa.android.yonyoucrm.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = wa.android.common.CoreTestApp.class)
public class WAFileSelectActivityTest {

	private static int indexOf(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((FileData) list.getAdapter().getItem(i)).getFilename())) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void opensAFolderAndHandsBackThePickedFileAsANewAttachment() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "docs");
		folder.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(folder, "report.pdf"));
		out.write(new byte[3 * 1024 + 100]);
		out.close();

		WAFileSelectActivity activity = Robolectric.buildActivity(WAFileSelectActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		list.performItemClick(null, indexOf(list, "docs"), 0);
		list.performItemClick(null, indexOf(list, "report.pdf"), 0);

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		AttachmentShowVO attachment = (AttachmentShowVO) result.getSerializableExtra("attachment");
		assertEquals("report.pdf", attachment.getAttachmentName());
		assertEquals("pdf", attachment.getAttachmentType());
		assertEquals("3KB", attachment.getAttachmentSize());
		// a local file has no server id yet, so the compose screens send its content
		assertEquals("", attachment.getAttachmentID());
	}

	@Test
	public void theBackRowGoesUpOneFolder() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "a");
		new File(folder, "b").mkdirs();
		WAFileSelectActivity activity = Robolectric.buildActivity(WAFileSelectActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		list.performItemClick(null, indexOf(list, "a"), 0);
		assertEquals("b", ((FileData) list.getAdapter().getItem(0)).getFilename());

		activity.findViewById(R.id.backText).performClick();
		indexOf(list, "a");
	}
}
