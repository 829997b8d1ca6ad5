/*
 * Drives the new-visit tab through a hosted app start backed by a stub server, checking both the
 * screens shown and the actions each step sends. Each test builds its own StartHost on a separate
 * directory under target, launches, taps CA34-651 to reach the board, and stops the host in
 * finally so a failed assertion still releases it. Requests are checked by noting the server's
 * request count just before a tap and reading from that index on, so the count must be taken
 * before the tap.
 */
package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/**
 * New visit tab (CA34-651): the day's events; an event's task cards lead to its detail,
 * which moves the visit to another day and closes it with the reason chosen from the server's; the
 * add button's temporary visit picks a customer and opens the new visit's form for it.
 */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExceptionCloseActivityTest {

    /**
     * Gathers the texts StartHost.texts finds under the activity's decor view into a new list; the
     * assertions use the list both as the check and, through toString, as the failure message.
     */
    static List<String> shown(Activity a) {
        return StartHost.texts(a.getWindow().getDecorView(), new ArrayList<String>());
    }

    @Test
    public void eventDetailMovesTheVisitAndClosesItWithTheChosenReason() throws Exception {
        StartHost host = new StartHost(new File("target/exceptionclose-test"));
        try {
            host.launch(null).run();
            Activity board = host.tap("CA34-651");
            assertTrue(shown(board).toString(), shown(board).contains("未完成(1)"));
            StartHost.touch((ListView) board.findViewById(R.id.visit_list), "华联超市");
            // Lets the loads started by touching the row finish before the board is dumped and the
            // detail entry is tapped.
            host.settle();
            host.dump(board);
            Activity detail = host.tapText("日程详情");
            assertEquals("EventDetailActivity", detail.getClass().getSimpleName());
            // Starting from index 0 covers every action since launch, so these four checks cover
            // the board's event list as well as the detail's three loads.
            List<String> sent = host.actionsSince(0);
            assertTrue(sent.toString(), sent.contains("WA00049/getCustomerEventList") && sent.contains("WA00049/getTaskCardList")
                    && sent.contains("WA00049/getScheduleDetail") && sent.contains("WA00049/getEventDetailActionList"));
            assertTrue(shown(detail).toString(), shown(detail).contains("新品陈列检查") && shown(detail).contains("2026-12-14"));

            // the visit date row offers a date picker whose confirm button sets the date it shows
            host.tapText("2026-12-14");
            // The date row's tap opens a dialog that the shadow keeps as the latest one, which is
            // how the picker is reached without a view id.
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // The negative button carries the settingmodule text and is the one tapped below to
            // apply the date; the positive one carries cancel.
            assertEquals(detail.getString(R.string.settingmodule), picker.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            assertEquals(detail.getString(R.string.cancel), picker.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            // DatePicker months are zero-based, so month 11 with day 16 is the 2026-12-16 that the
            // request body and the row must then show.
            picker.getDatePicker().updateDate(2026, 11, 16);
            int from = host.server().getRequests().size();
            host.tap(picker.getButton(DialogInterface.BUTTON_NEGATIVE));
            // The first request recorded after the tap must carry only changeVisitDate, and its
            // body must hold both the new date and the event EV201.
            WAStubServer.Recorded change = host.server().getRequests().get(from);
            assertEquals("[WA00049/changeVisitDate]", change.actions().toString());
            assertTrue(change.body, change.body.contains("2026-12-16") && change.body.contains("EV201"));
            assertEquals(detail.getString(R.string.change_succ), ShadowToast.getTextOfLatestToast());
            assertTrue(shown(detail).toString(), shown(detail).contains("2026-12-16"));

            // the exception close: the reasons come from the server, the chosen one is sent
            Activity close = host.tapText("异常关闭");
            assertEquals("ExceptionCloseActivity", close.getClass().getSimpleName());
            assertTrue(shown(close).toString(), shown(close).contains("客户不在"));
            host.tapText("客户不在");
            // Tapping the current reason opens an alert dialog listing the server's reasons;
            // touching 天气原因 picks it, and settle lets the row redraw with the new choice.
            AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
            StartHost.touch(reasons.getListView(), "天气原因");
            host.settle();
            assertTrue(shown(close).toString(), shown(close).contains("天气原因"));
            from = host.server().getRequests().size();
            // The title bar's right text submits the close; the request right after it must carry
            // only closeEvent, with EV201 and R2 in its body.
            host.tap(close.findViewById(R.id.titlepanel_rightText));
            WAStubServer.Recorded request = host.server().getRequests().get(from);
            assertEquals("[WA00049/closeEvent]", request.actions().toString());
            assertTrue(request.body, request.body.contains("EV201") && request.body.contains("R2"));
            // Both activities finishing means the close returns past the detail straight to the
            // board, which after a dump must show the error_close text.
            assertTrue(close.isFinishing() && detail.isFinishing()); // back on the board, the visit closed
            host.dump(board);
            assertTrue(shown(board).toString(), shown(board).contains(board.getString(R.string.error_close)));
        } finally {
            host.stop();
        }
    }

    @Test
    public void temporaryVisitPicksACustomerForTheNewVisit() throws Exception {
        StartHost host = new StartHost(new File("target/addvisit-test"));
        try {
            host.launch(null).run();
            // The cast is needed because the add menu is a support DialogFragment reached through
            // the support fragment manager.
            FragmentActivity board = (FragmentActivity) host.tap("CA34-651");
            host.tap(board.findViewById(R.id.list_add));
            // The add button shows a DialogFragment tagged bottom_dialog; its dialog window's
            // decor view holds the more_menu group that is touched next.
            View menu = ((DialogFragment) board.getSupportFragmentManager().findFragmentByTag("bottom_dialog")).getDialog()
                    .getWindow().getDecorView();
            int from = host.server().getRequests().size();
            StartHost.touch((ViewGroup) menu.findViewById(R.id.more_menu), board.getString(R.string.temp_visit));
            // run returns the activity the touch started, here the customer list.
            Activity customers = host.run();
            assertEquals("NewCustomerListActivity", customers.getClass().getSimpleName());
            // Exactly one action may follow the touch: a second getReferCustomerList would mean
            // the list asked for another page.
            assertEquals("[WA00049/getReferCustomerList]", host.actionsSince(from).toString()); // one page: the list ends there
            List<String> shown = shown(customers);
            assertTrue(shown.toString(), shown.contains(customers.getString(R.string.select_customer))
                    && shown.contains("华联超市") && shown.contains("物美超市") && shown.contains("海淀便利店"));

            from = host.server().getRequests().size();
            StartHost.touch((ListView) customers.findViewById(R.id.customer_list), "物美超市");
            Activity form = host.run();
            assertEquals("AddVisitActivity", form.getClass().getSimpleName());
            // The new form's getTempScheduleInitData body must carry C002 after 物美超市 is picked.
            sent(host, from, "getTempScheduleInitData", "C002");
            // The form's title joins 编辑 with the temp_visit string, so the check builds it from
            // the activity's resources.
            assertTrue(shown(form).toString(), shown(form).contains("编辑" + customers.getString(R.string.temp_visit)) && shown(form).contains("拜访目的"));
        } finally {
            host.stop();
        }
    }

    @Test
    public void aSaleOrderCardNotYetTakenOpensTheNewOrderOfItsVisit() throws Exception {
        StartHost host = new StartHost(new File("target/visit-order-test"));
        try {
            host.launch(null).run();
            Activity board = host.tap("CA34-651");
            // Replaces the stub's getTaskCardList answer before the row is touched, so the detail
            // shows a single SaleOrder card whose iscollection is N.
            host.server().putAnswer("WA00049", "getTaskCardList", new JSONObject("{\"struct\":[{\"taskcardlist\":{\"taskcardlist\":["
                    + "{\"taskid\":\"T204\",\"taskname\":\"订货\",\"type\":\"SaleOrder\",\"iscollection\":\"N\"}]}}]}"));
            StartHost.touch((ListView) board.findViewById(R.id.visit_list), "华联超市");
            host.settle();
            int from = host.server().getRequests().size();
            // Tapping the card goes straight to the order editor; the getOrderType call must still
            // be sent first.
            Activity order = host.tapText("订货");
            assertEquals("AgentOrderEditActivity", order.getClass().getSimpleName()); // the one order type needs no choice
            assertTrue(host.actionsSince(from).toString(), host.actionsSince(from).contains("WA00043/getOrderType"));
            // bodySince returns the getOrderInitData body sent since the tap, which must name
            // OT01, the event EV201 and the customer C001.
            String init = host.bodySince(from, "getOrderInitData");
            assertTrue(init, init.contains("OT01") && init.contains("EV201") && init.contains("C001"));
        } finally {
            host.stop();
        }
    }

    /**
     * Finds the body of the given action sent since the index and asserts it contains the text,
     * using the body itself as the failure message.
     */
    private static void sent(StartHost host, int from, String action, String text) {
        String body = host.bodySince(from, action);
        assertTrue(body, body.contains(text));
    }
}
