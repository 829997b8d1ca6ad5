package wa.android.uploadattachment;

import android.os.Environment;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

import wa.android.start.StartHost;
import wa.android.uploadattachment.activity.WAFileSelectActivity;
import wa.android.uploadattachment.data.FileData;
import wa.android.yonyoucrm.R;

/** Rules of the file picker (the job runs in WAFileSelectActivityTest). */
@RunWith(StartHost.Runner.class)
public class WAFileSelectRulesTest {

	private static int indexOf(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((FileData) list.getAdapter().getItem(i)).getFilename())) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed");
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
