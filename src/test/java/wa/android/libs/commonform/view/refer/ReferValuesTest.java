/*
 * Walks one refer field from tap to pick on the visit-record form. The tap opens
 * `ReferValuesActivity` and sends the referto condition. The search box then shows its history in
 * the search_state view, and a typed search sends a condition carrying the text. The history's
 * first entry resends an empty condition. `shown` collects all texts under a view, `rows` removes
 * the pull-to-refresh header from the list's texts, and `sent` reads the body of the latest
 * recorded request, so each check on `sent` sees the request the previous step caused.
 */
package wa.android.libs.commonform.view.refer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import wa.android.libs.LibsForms;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.activity.VisitRecordActivity;
import wa.android.start.StartHost;

/**
 * A refer field of the form opens the refer list of its referto, which lists the server's
 * archives; the search box offers its history, searches with the typed text (the server answers
 * what matches) and keeps the text in the history, from which "all" lists everything again; the
 * picked value goes back into the field.
 */
@RunWith(StartHost.Runner.class)
public class ReferValuesTest {

	private static List<String> shown(Activity list, int id) {
		return StartHost.texts(list.findViewById(id), new ArrayList<String>());
	}

	/** The archives shown in the list (its pull-to-refresh header aside). */
	private static List<String> rows(Activity list) {
		// The texts come from the list's whole subtree, header included, so the header's string is
		// removed; `List.remove(Object)` drops only its first occurrence.
		List<String> rows = shown(list, R.id.Staff_list);
		rows.remove(list.getString(R.string.PullToRefresh));
		return rows;
	}

	private static String sent(StartHost host) {
		// Takes the last request, not the first, because requests are never cleared between the
		// steps of this test.
		return host.server().getRequests().get(host.server().getRequests().size() - 1).body;
	}

	@Test
	public void referFieldPicksAValueFromTheSearchedList() throws Exception {
		StartHost host = new StartHost(new File("target/libs-refer"));
		try {
			VisitRecordActivity form = LibsForms.openVisitRecord(host);
			Activity list = host.tap(LibsForms.field(LibsForms.header(form), "客户"));
			assertTrue(list instanceof ReferValuesActivity);
			assertTrue(sent(host), sent(host).contains("{\"id\":\"referto\",\"value\":\"customer\"}"));
			assertEquals(Arrays.asList("华东贸易有限公司", "华北制造有限公司"), rows(list));

			EditText search = (EditText) list.findViewById(R.id.staffsearch_editText);
			host.tap(search);
			// Before any search, the history holds only the "all" entry.
			assertEquals(Arrays.asList("全部"), shown(list, R.id.search_state));
			host.type(search, "华北");
			// Enter on the search box runs the search; `settle` lets the request and the list
			// update finish.
			search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			host.settle();
			assertTrue(sent(host), sent(host).contains("{\"id\":\"condition\",\"value\":\"华北\"}"));
			assertEquals(Arrays.asList("华北制造有限公司"), rows(list));

			host.tap(search); // the first tap after a search only ends it
			host.tap(search);
			// After one search, the history shows the "all" entry, the searched text and the
			// clear-history entry, and the list itself is hidden while the history is shown.
			assertEquals(Arrays.asList("全部", "华北", "清除所有历史记录"), shown(list, R.id.search_state));
			assertEquals(View.GONE, list.findViewById(R.id.Staff_list).getVisibility());
			host.tapText("全部");
			// Choosing "all" sends an empty condition, and the server answers with both archives
			// again.
			assertTrue(sent(host), sent(host).contains("{\"id\":\"condition\",\"value\":\"\"}"));
			assertEquals(Arrays.asList("华东贸易有限公司", "华北制造有限公司"), rows(list));

			// Picking a row must close the list and return the form itself. The form's field then
			// holds the picked archive's key CUST002 and shows its name.
			assertTrue(host.tapText("华北制造有限公司") == form);
			assertEquals("CUST002", ((CFReferView) LibsForms.field(LibsForms.header(form), "客户")).getValue().getValue());
			assertTrue(StartHost.findText(form.getWindow().getDecorView(), "华北制造有限公司") != null);
		} finally {
			host.stop();
		}
	}
}
