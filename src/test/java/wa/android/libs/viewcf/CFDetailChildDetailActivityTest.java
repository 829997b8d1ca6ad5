package wa.android.libs.viewcf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wa.android.common.CoreTestApp;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.ChildRowVO;
import wa.android.libs.commonform.data.ItemVO;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.viewcf.activity.CFDetailChildDetailActivity;

/**
 * Job 3: a form line's read-only detail shows one name and value row per child row, and a mail
 * value opens a mail to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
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
	public void showsEachChildRowAndMailsTheMailValue() {
		ArrayList<ChildRowVO> rows = new ArrayList<ChildRowVO>();
		rows.add(row("物料", "螺栓M8", "string"));
		rows.add(row("联系邮箱", "buyer@mail.example", "email"));
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CFDetailChildDetailActivity.class)
				.putExtra("titleStr", "行明细").putExtra("childlist", rows);
		CFDetailChildDetailActivity screen = Robolectric.buildActivity(CFDetailChildDetailActivity.class, start).setup().get();

		assertEquals("行明细", ((TextView) screen.findViewById(R.id.childtitle)).getText().toString());
		ScrollView scroll = (ScrollView) screen.findViewById(R.id.messagechilddetail_scrollview);
		WAGroupView group = (WAGroupView) ((WAPanelView) scroll.getChildAt(0)).getChildAt(0);
		assertEquals(2, group.getRowCount());
		NameValueView mail = (NameValueView) ((android.view.ViewGroup) group.getChildAt(1)).getChildAt(1);
		assertEquals("联系邮箱", mail.getTitleTextView().getText().toString());
		assertEquals("buyer@mail.example", mail.getValueTextView().getText().toString());

		mail.performClick();
		Intent sent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sent.getAction());
		assertEquals("mailto:buyer@mail.example", sent.getData().toString());
	}
}
