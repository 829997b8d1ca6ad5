package wa.android.libs.viewcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.ChildRowVO;
import wa.android.libs.commonform.data.ItemVO;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.viewcf.activity.CFDetailChildDetailActivity;
import wa.android.start.StartHost;

/**
 * Job 3: the read-only line detail of a form (as an action record's detail opens it for a body
 * line) shows each item of the line as a name and value row; a mail value opens the mail app.
 */
@RunWith(StartHost.Runner.class)
public class CFDetailChildDetailActivityTest {

	private static ChildRowVO row(String name, String value, String mode) {
		ItemVO label = new ItemVO("name", name);
		ItemVO item = new ItemVO("value", value);
		item.setMode(mode);
		ChildRowVO row = new ChildRowVO();
		row.setItem(Arrays.asList(label, item));
		return row;
	}

	@Test
	public void showsEachChildRowAndMailsTheMailValue() throws Exception {
		StartHost host = new StartHost(new File("target/libs-childdetail"));
		try {
			Activity board = host.launch(null).run();
			ArrayList<ChildRowVO> rows = new ArrayList<ChildRowVO>();
			rows.add(row("物料", "螺栓M8", "string"));
			rows.add(row("联系邮箱", "buyer@mail.example", "email"));
			board.startActivity(new Intent(board, CFDetailChildDetailActivity.class).putExtra("childlist", rows)
					.putExtra("titleStr", "活动记录行"));
			Activity screen = host.run();
			assertTrue(screen instanceof CFDetailChildDetailActivity);
			assertEquals("活动记录行", ((TextView) screen.findViewById(R.id.childtitle)).getText().toString());
			ScrollView scroll = (ScrollView) screen.findViewById(R.id.messagechilddetail_scrollview);
			WAGroupView group = (WAGroupView) ((WAPanelView) scroll.getChildAt(0)).getChildAt(0);
			assertEquals(2, group.getRowCount());
			NameValueView mail = (NameValueView) ((android.view.ViewGroup) group.getChildAt(1)).getChildAt(1);
			assertEquals("联系邮箱", mail.getTitleTextView().getText().toString());
			assertEquals("buyer@mail.example", mail.getValueTextView().getText().toString());

			mail.performClick();
			Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_SENDTO, sent.getAction());
			assertEquals("mailto:buyer@mail.example", sent.getData().toString());
		} finally {
			host.stop();
		}
	}
}
