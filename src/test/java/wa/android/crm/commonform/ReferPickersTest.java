package wa.android.crm.commonform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;

/**
 * The refer picker of the forms and of the availability query (crm ReferValuesActivity): it lists
 * the values on open, shows the search history and gives it up again, searches, and hands the
 * tapped value back; the related-object lookup (ReferTOActivity) of the same form hands back its type.
 */
@RunWith(StartHost.Runner.class)
public class ReferPickersTest {

	@Test
	public void aFormsReferFieldTakesTheValueChosenInItsPicker() throws Exception {
		StartHost host = new StartHost(new File("target/crm-refer-form"));
		try {
			host.launch(null).run();
			Activity form = CrmJobs.newForm(host, "CA010008"); // a new activity record
			Activity picker = host.tapText("客户");
			assertEquals("ReferValuesActivity", picker.getClass().getSimpleName());
			assertEquals("customer", CrmJobs.param(CrmJobs.sent(host, "WA00049/getReferValues"), "referto"));
			CrmJobs.shows(picker, "华东贸易有限公司", "华北制造有限公司"); // the values, on open

			host.tap(CrmJobs.view(picker, "staffsearch_editText")); // the history instead of the values
			CrmJobs.shows(picker, picker.getString(wa.android.yonyoucrm.R.string.all));
			assertTrue(!CrmJobs.shown(picker).contains("华东贸易有限公司"));
			CrmJobs.tap(host, "cancel"); // and back
			CrmJobs.shows(picker, "华东贸易有限公司", "华北制造有限公司");

			CrmJobs.search(host, "华北");
			assertEquals("华北", CrmJobs.param(CrmJobs.sent(host, "WA00049/getReferValues"), "condition"));
			assertEquals(form, host.tapText("华北制造有限公司"));
			CrmJobs.shows(form, "华北制造有限公司");

			// the related object's lookup (ReferTOActivity) lists the types the server gives
			Activity lookup = host.tapText("相关对象");
			assertEquals("ReferTOActivity", lookup.getClass().getSimpleName());
			assertEquals("1", CrmJobs.param(CrmJobs.sent(host, "WA00049/getActionRelatedList"), "type"));
			host.tapText("商机");
			assertEquals(form, CrmJobs.tap(host, "titlepanel_leftBtn"));
			CrmJobs.shows(form, "商机");

			host.type(CrmJobs.field(form, "名称"), "回访华北制造");
			CrmJobs.submit(host);
			String saved = String.valueOf(CrmJobs.sent(host, "WA00049/saveActionData"));
			assertTrue(saved, saved.contains("CUST002") && saved.contains("RT04"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void theAvailabilityQueryTakesTheOrgChosenInItsPicker() throws Exception {
		StartHost host = new StartHost(new File("target/crm-refer-ava"));
		try {
			host.launch(null).run();
			Activity terms = host.tap("AVA001");
			CrmJobs.shows(terms, "北京分公司"); // the org the server proposes
			int from = host.server().getRequests().size();
			Activity picker = host.tapText("库存组织");
			assertEquals("ReferValuesActivity", picker.getClass().getSimpleName());
			CrmJobs.shows(picker, "北京分公司", "上海分公司"); // the orgs given with the terms, asked of nobody
			assertEquals("[]", host.actionsSince(from).toString());
			assertEquals(terms, host.tapText("上海分公司"));
			CrmJobs.shows(terms, "上海分公司");
		} finally {
			host.stop();
		}
	}

	/** Scrolls the list down to its last row as a user does; the app then does what that asks. */
	private static void toTheEnd(StartHost host, ListView list) {
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
		host.run();
	}

	@Test
	public void aPickerPagesToTheEndOfItsValuesAndStops() throws Exception {
		StartHost host = new StartHost(new File("target/crm-refer-pages"));
		try {
			host.launch(null).run();
			Activity terms = host.tap("AVA001");
			Activity picker = host.tapText("仓库");
			ListView list = (ListView) CrmJobs.view(picker, "Staff_list");
			assertEquals(25, CrmJobs.rows(list));
			toTheEnd(host, list);
			assertEquals("26", CrmJobs.param(CrmJobs.sent(host, "WA00049/getReferValues"), "startline"));
			assertEquals(28, CrmJobs.rows(list));
			int from = host.server().getRequests().size();
			toTheEnd(host, list);
			assertEquals("[]", host.actionsSince(from).toString()); // the last page was short: no more asked
			assertEquals(terms, host.tapText("仓库28"));
			CrmJobs.shows(terms, "仓库28"); // a row of the last page is picked
		} finally {
			host.stop();
		}
	}
}
