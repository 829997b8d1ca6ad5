package wa.android.yonyoucrm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/** Job 12 (sales order tab, M06): the orders with their query schemes and list actions; an order opens its detail. */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SalesOrderFragmentTest {

    @Test
    public void ordersAreListedAndOpenTheirDetail() throws Exception {
        StartHost host = new StartHost(new File("target/salesorder-test"));
        try {
            Activity board = host.launch(null).run();
            LinearLayout tabs = (LinearLayout) board.findViewById(R.id.btns_container);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                if (StartHost.texts(tabs.getChildAt(i), new ArrayList<String>()).contains("订单")) {
                    tabs.getChildAt(i).performClick();
                }
            }
            int from = host.server().getRequests().size();
            host.settle();
            assertTrue(board.getClass().getSimpleName(), board == host.top());
            List<String> sent = new ArrayList<String>();
            List<WAStubServer.Recorded> all = host.server().getRequests();
            for (WAStubServer.Recorded r : all.subList(from, all.size())) {
                sent.addAll(r.actions());
            }
            assertTrue(sent.toString(), sent.contains("WA00043/getOrderList") && sent.contains("WA00043/getOrderQueryScheme")
                    && sent.contains("WA00043/getOrderListActionList"));
            host.dump(board); // lays the rows out
            ExpandableListView orders = (ExpandableListView) board.findViewById(R.id.agentorderList_listview);
            List<String> shown = StartHost.texts(orders, new ArrayList<String>());
            assertTrue(shown.toString(), shown.contains("DD20261205001"));

            for (int i = 0; i < orders.getChildCount(); i++) {
                View row = orders.getChildAt(i);
                if (StartHost.texts(row, new ArrayList<String>()).contains("DD20261205001")) {
                    int pos = orders.getFirstVisiblePosition() + i;
                    orders.performItemClick(row, pos, orders.getItemIdAtPosition(pos));
                    break;
                }
            }
            Intent detail = shadowOf(board.getApplication()).getNextStartedActivity();
            assertEquals("wa.android.crm.agentorder.activity.OrderDetailActivity", detail.getComponent().getClassName());
            assertEquals("O001", detail.getStringExtra("id"));
        } finally {
            host.stop();
        }
    }
}
