package wa.android.libs.commonform.view.refer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

import wa.android.libs.LibsForms;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.activity.VisitRecordActivity;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.listview.WALoadListView;
import wa.android.start.StartHost;

/**
 * Job 2: a refer field of the form opens the refer list of its referto, which lists the server's
 * archives, searches with the typed text (kept in the search history) and hands the picked one
 * back into the field.
 */
@RunWith(StartHost.Runner.class)
public class ReferValuesTest {

	@Test
	public void referFieldPicksAValueFromTheSearchedList() throws Exception {
		StartHost host = new StartHost(new File("target/libs-refer"));
		try {
			VisitRecordActivity form = LibsForms.openVisitRecord(host);
			CFReferView refer = (CFReferView) LibsForms.header(form).findViewByItemKey("pk_customer");
			refer.performClick();
			Activity list = host.run();
			assertTrue(list instanceof ReferValuesActivity);
			assertEquals("customer", list.getIntent().getStringExtra("referto"));
			WALoadListView rows = (WALoadListView) list.findViewById(R.id.Staff_list);
			assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());

			host.server().clearRequests();
			EditText search = (EditText) list.findViewById(R.id.staffsearch_editText);
			search.setText("华北");
			search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			host.settle();
			assertTrue(host.server().getRequests().get(0).body.contains("华北"));
			assertEquals("华北", list.getSharedPreferences(ReferValuesActivity.class.getName() + "customer", 0).getString("1", null));

			rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 1);
			assertTrue(host.settle() == form);
			assertEquals("CUST002", refer.getValue().getValue());
			assertEquals("华北制造有限公司", refer.getViewAttribute().getDefaultValue());
		} finally {
			host.stop();
		}
	}
}
