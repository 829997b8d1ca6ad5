package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.view.ComboView;
import wa.stub.server.WAStubServer;

/**
 * Job 5 (new visit tab, CA34-651): the day's events, an event's task cards, its detail from the
 * detail card, and its exception close: the reasons come from the server, the chosen one is sent,
 * and the event comes back closed.
 */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExceptionCloseActivityTest {

    /** The day's first event of the new visit tab, its task cards shown; taps the card of that name. */
    static Activity openCard(StartHost host, String card) {
        host.launch(null).run();
        Activity board = host.tap("CA34-651");
        ListView events = (ListView) board.findViewById(R.id.visit_list);
        host.dump(board);
        assertEquals(3, events.getCount()); // the pull header and the day's two events
        assertTrue(StartHost.texts(board.findViewById(R.id.undonenum), new ArrayList<String>()).get(0).contains("1"));
        events.performItemClick(events.getChildAt(1), 1, 1);
        host.settle();
        host.dump(board);
        ViewGroup cards = (ViewGroup) events.getChildAt(1).findViewById(R.id.scrollBtnLayout);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (StartHost.texts(cards.getChildAt(i), new ArrayList<String>()).contains(card)) {
                cards.getChildAt(i).performClick();
                return host.run();
            }
        }
        throw new IllegalStateException("no card " + card + " in " + StartHost.texts(cards, new ArrayList<String>()));
    }

    static List<String> actions(StartHost host, int from) {
        List<String> actions = new ArrayList<String>();
        List<WAStubServer.Recorded> all = host.server().getRequests();
        for (WAStubServer.Recorded r : all.subList(from, all.size())) {
            actions.addAll(r.actions());
        }
        return actions;
    }

    @Test
    public void eventDetailClosesWithTheChosenReason() throws Exception {
        StartHost host = new StartHost(new File("target/exceptionclose-test"));
        try {
            Activity detail = openCard(host, "日程详情");
            assertEquals("EventDetailActivity", detail.getClass().getSimpleName());
            List<String> sent = actions(host, 0);
            assertTrue(sent.toString(), sent.contains("WA00049/getCustomerEventList") && sent.contains("WA00049/getTaskCardList")
                    && sent.contains("WA00049/getScheduleDetail") && sent.contains("WA00049/getEventDetailActionList"));
            assertTrue(StartHost.texts(detail.getWindow().getDecorView(), new ArrayList<String>()).contains("新品陈列检查"));

            detail.findViewById(R.id.exceptionclose).performClick();
            Activity close = host.run();
            assertEquals("ExceptionCloseActivity", close.getClass().getSimpleName());
            LinearLayout reasons = (LinearLayout) close.findViewById(R.id.detail);
            ComboView reason = (ComboView) reasons.getChildAt(0);
            assertEquals("客户不在", ((TextView) reason.findViewById(R.id.value)).getText().toString());
            reason.findViewById(R.id.comboview).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(dialog).clickOnItem(1);
            assertEquals("天气原因", ((TextView) reason.findViewById(R.id.value)).getText().toString());

            int from = host.server().getRequests().size();
            close.findViewById(R.id.titlepanel_rightText).performClick();
            host.settle();
            WAStubServer.Recorded request = host.server().getRequests().get(from);
            assertEquals("[WA00049/closeEvent]", request.actions().toString());
            assertTrue(request.body, request.body.contains("EV201") && request.body.contains("R2"));
            assertTrue(close.isFinishing());
            assertEquals(22, shadowOf(close).getResultCode());
            assertEquals("3", shadowOf(close).getResultIntent().getStringExtra("eventstatus"));
            assertEquals("Y", shadowOf(close).getResultIntent().getStringExtra("isclosed"));
        } finally {
            host.stop();
        }
    }
}
