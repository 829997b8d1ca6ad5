package wa.android.yonyoucrm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/** Job 12 (sales order tab, M06): the orders with their query schemes and list actions; each order opens its own detail. */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SalesOrderFragmentTest {

    @Test
    public void ordersAreListedAndOpenTheirOwnDetail() throws Exception {
        StartHost host = new StartHost(new File("target/salesorder-test"));
        try {
            host.launch(null).run();
            int from = host.server().getRequests().size();
            Activity board = host.tapText("订单"); // the tab M06
            List<String> sent = host.actionsSince(from);
            assertTrue(sent.toString(), sent.contains("WA00043/getOrderList") && sent.contains("WA00043/getOrderQueryScheme")
                    && sent.contains("WA00043/getOrderListActionList"));

            String[][] orders = { { "DD20261208002", "华联超市", "O002" }, { "DD20261205001", "华东机电有限公司", "O001" } };
            for (String[] order : orders) {
                from = host.server().getRequests().size();
                StartHost.touch((ExpandableListView) board.findViewById(R.id.agentorderList_listview), order[0]);
                Activity detail = host.run();
                assertEquals("OrderDetailActivity", detail.getClass().getSimpleName());
                WAStubServer.Recorded asked = host.server().getRequests().get(from);
                assertTrue(asked.body, asked.actions().contains("WA00043/getOrderDetail") && asked.body.contains(order[2]));
                List<String> shown = StartHost.texts(detail.getWindow().getDecorView(), new ArrayList<String>());
                assertTrue(shown.toString(), shown.contains(order[0]) && shown.contains(order[1]));
                host.back();
                assertEquals(board, host.top());
            }
        } finally {
            host.stop();
        }
    }
}
