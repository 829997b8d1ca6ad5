/*
 * Opens the sales order tab and checks the requests its list sends and the detail each row opens.
 * A second test replaces the stub's order list with one full page and checks the request for the
 * following page. Both tests take a request-count mark before each step, so that only that step's
 * requests are inspected.
 */
package wa.android.yonyoucrm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/** Sales order tab (M06): the orders with their query schemes and list actions; each order opens its own detail. */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SalesOrderFragmentTest {

    @Test
    public void ordersAreListedAndOpenTheirOwnDetail() throws Exception {
        StartHost host = new StartHost(new File("target/salesorder-test"));
        try {
            host.launch(null).run();
            int from = host.server().getRequests().size();
            // tapText hands back the activity on top, and later steps compare it with host.top()
            // to see that the back key returns to this same board.
            Activity board = host.tapText("订单"); // the tab M06
            List<String> sent = host.actionsSince(from);
            // Opening the tab must send all three WA00043 requests: the list, its query schemes
            // and its list actions.
            assertTrue(sent.toString(), sent.contains("WA00043/getOrderList") && sent.contains("WA00043/getOrderQueryScheme")
                    && sent.contains("WA00043/getOrderListActionList"));

            // Each row holds the bill code to touch, the customer its detail must show, and the
            // order id its detail request must carry.
            String[][] orders = { { "DD20261208002", "华联超市", "O002" }, { "DD20261205001", "华东机电有限公司", "O001" } };
            for (String[] order : orders) {
                from = host.server().getRequests().size();
                StartHost.touch((ExpandableListView) board.findViewById(R.id.agentorderList_listview), order[0]);
                Activity detail = host.run();
                assertEquals("OrderDetailActivity", detail.getClass().getSimpleName());
                // get(from) takes the first request sent after the touch, so the detail request
                // must come before any other.
                WAStubServer.Recorded asked = host.server().getRequests().get(from);
                assertTrue(asked.body, asked.actions().contains("WA00043/getOrderDetail") && asked.body.contains(order[2]));
                List<String> shown = StartHost.texts(detail.getWindow().getDecorView(), new ArrayList<String>());
                assertTrue(shown.toString(), shown.contains(order[0]) && shown.contains(order[1]));
                host.back();
                // The board must be the same instance, not a new one, once back is pressed.
                assertEquals(board, host.top());
            }
        } finally {
            host.stop();
        }
    }

    @Test
    public void aFullPageLoadsItsNextPageOfTheSameScheme() throws Exception {
        StartHost host = new StartHost(new File("target/salesorder-more-test"));
        try {
            // no shipped record fills a page (25 orders), and only a full page loads the next one
            JSONArray orders = new JSONArray();
            // i runs from 10 to 34, which gives exactly 25 orders, DD20261201010 through
            // DD20261201034, all under the single month group below.
            for (int i = 10; i < 35; i++) {
                orders.put(new JSONObject().put("id", "O" + i).put("name", "DD202612010" + i)
                        .put("item", new JSONArray().put(new JSONObject().put("id", "vbillcode").put("value", "DD202612010" + i))));
            }
            host.server().putAnswer("WA00043", "getOrderList", new JSONObject().put("struct", new JSONArray().put(new JSONObject()
                    .put("orderlist", new JSONObject().put("orderobject", new JSONArray().put(new JSONObject()
                            .put("groupitem", new JSONArray().put(new JSONObject().put("id", "2026-12").put("value", "2026年12月")))
                            .put("orderitem", orders)))))));
            host.launch(null).run();
            Activity board = host.tapText("订单"); // the list of the default scheme
            int from = host.server().getRequests().size();
            // Looking up the last order, DD20261201034, reaches the end of the list, and a full
            // page makes the list ask for the next one.
            StartHost.findText(board.findViewById(R.id.agentorderList_listview), "DD20261201034");
            host.settle();
            String more = host.bodySince(from, "getOrderList");
            assertTrue(more, more.contains("{\"id\":\"queryid\",\"value\":\"default\"},{\"id\":\"startline\",\"value\":\"26\"}"));
        } finally {
            host.stop();
        }
    }
}
