/*
 * Tests the inventory query from the main board's inventory entry. The list screen must show the
 * server's search hint. A search must send getInvList with the words typed. Tapping a found
 * material must open its detail, fetch it by id INV002 and show its code, warehouse and quantity.
 */
package wa.android.crm.inquire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import wa.android.crm.inquire.activity.InvDetailActivity;
import wa.android.crm.inquire.activity.InvListActivity;
import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/**
 * Inventory query: the main board's inventory entry, a search for materials, and the
 * stock of the one picked, per warehouse.
 */
@RunWith(StartHost.Runner.class)
public class InventoryTest {

	@Test
	public void aSearchedMaterialShowsItsStockPerWarehouse() throws Exception {
		StartHost host = new StartHost(new File("target/crm-inventory"));
		try {
			host.launch(null).run();
			Activity list = host.tap("M07");
			assertEquals(InvListActivity.class, list.getClass());
			EditText search = (EditText) list.findViewById(R.id.staffsearch_editText);
			assertEquals("the server's search hint", "物料编码/名称/规格", search.getHint().toString());

			CrmJobs.search(host, "空调");
			// The last recorded request is read straight from the host's server, so the search
			// must be the most recent request.
			String sent = host.server().getRequests().get(host.server().getRequests().size() - 1).body;
			assertTrue(sent, sent.contains("getInvList") && sent.contains("空调"));

			Activity detail = host.tapText("变频空调 3匹");
			assertEquals(InvDetailActivity.class, detail.getClass());
			List<String> shown = CrmJobs.shown(detail);
			// The detail must list the material code, the warehouse and its stock figure 45.
			assertTrue(shown.toString(), shown.contains("KT-3500") && shown.contains("广州仓") && shown.contains("45"));
			// The detail fetch must carry INV002, the id of the row tapped.
			assertTrue(host.server().getRequests().get(host.server().getRequests().size() - 1).body.contains("INV002"));
		} finally {
			host.stop();
		}
	}
}
