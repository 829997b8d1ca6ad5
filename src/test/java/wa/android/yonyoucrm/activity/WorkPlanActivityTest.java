/*
 * Covers two flows on the work plan screen. The first checks that the week request spans Monday to
 * Sunday. It then turns the plan's calendar month by month to December 2026 with flings and taps
 * the 16th to ask for that week. In the editor it adds a customer to Sunday through the customer
 * list and submits. The second sets an empty plan answer and types a day's description. It checks
 * that turning the month asks before dropping the edit: cancel keeps the text and sends nothing,
 * and confirm sends one getWorkPlansList. Request checks read only the requests after a count
 * taken before each action.
 */
package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import wa.android.crm.schedule.calendar.DateCalendarView;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/**
 * Day plans (the visit tab's work plan): the week's plans are asked for the week shown (this
 * week, or the one picked on the plan's calendar) and listed under their days; the editor adds a
 * customer picked from the customer list to a day and submits the week with it.
 */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkPlanActivityTest {

    @Test
    public void weekPlansAreListedAndACustomerIsAddedToADay() throws Exception {
        StartHost host = new StartHost(new File("target/workplan-test"));
        try {
            host.launch(null).run();
            host.tap("CA34");
            int from = host.server().getRequests().size();
            Activity plans = host.tapText("工作计划");
            assertEquals("WorkPlanActivity", plans.getClass().getSimpleName());
            WAStubServer.Recorded request = host.server().getRequests().get(from);
            assertEquals("[WA00049/getWorkPlansList]", request.actions().toString());

            // this week is asked, Monday to Sunday
            String monday = request.body.replaceAll("(?s).*?(\\d{4}-\\d{2}-\\d{2}).*", "$1");
            // plusDays carries across month and year ends. For example, Monday 2026-12-28 gives
            // Sunday 2027-01-03.
            String sunday = java.time.LocalDate.parse(monday).plusDays(6).toString();
            assertTrue(request.body, request.body.contains(sunday));

            // the plan's calendar, turned to December 2026 (each month turned folds it): its Wednesday the 16th picks
            // the week of 2026-12-14, where the stand-in's plans fall on the Monday and the Wednesday
            View calendar = StartHost.find(plans.findViewById(R.id.calendar_lay), DateCalendarView.class);
            Calendar now = Calendar.getInstance();
            // m is the number of months from now to December 2026. In March 2026 (MONTH 2) it is
            // 0*12 + 11 - 2 = 9, so nine forward flings. signum moves m one step toward 0 either
            // way, so a date after December 2026 gives a negative m and backward flings.
            for (int m = (2026 - now.get(Calendar.YEAR)) * 12 + Calendar.DECEMBER - now.get(Calendar.MONTH); m != 0; m -= Integer.signum(m)) {
                host.tap(plans.findViewById(R.id.year_month));
                StartHost.finger(calendar, 0, m > 0 ? .8f : .2f, .5f, .5f, .5f, m > 0 ? .2f : .8f, .5f); // a fling to the next or the previous month
                host.run();
            }
            host.tap(plans.findViewById(R.id.year_month));
            from = host.server().getRequests().size();
            host.tap(StartHost.findText(calendar, "16"));
            // Gathers the getWorkPlansList bodies sent after the tap on the 16th. Its week must
            // run from 2026-12-14 to 2026-12-20.
            String week = host.bodySince(from, "getWorkPlansList");
            assertTrue(week, week.contains("2026-12-14") && week.contains("2026-12-20"));
            List<String> shown = StartHost.texts(plans.findViewById(R.id.plan_container), new ArrayList<String>());
            assertTrue(shown.toString(), shown.contains("华联超市") && shown.contains("新品陈列检查") && shown.contains("海淀便利店"));
            // the user comes back: the plans open on this week again
            host.back();
            // The reopened screen is back on this week, which is why the submit at the end is
            // expected to carry the Sunday computed from the first request.
            plans = host.tapText("工作计划");

            // the editor: Sunday's add button picks customers from the list, which come back under the day
            Activity editor = host.tap(plans.findViewById(R.id.edit_btn));
            assertEquals("EditPlanActivity", editor.getClass().getSimpleName());
            View day = StartHost.findText(editor.findViewById(R.id.plan_container), editor.getString(R.string.sunday));
            assertNotNull(day);
            // Climbs from the Sunday label until an ancestor holds add_customer, so the add button
            // found belongs to that day. findViewById searches a view and its descendants.
            while (day.findViewById(R.id.add_customer) == null) {
                day = (View) day.getParent();
            }
            from = host.server().getRequests().size();
            Activity customers = host.tap(day.findViewById(R.id.add_customer));
            assertEquals("CustomerListActivity", customers.getClass().getSimpleName());
            assertEquals("[WA00049/getReferCustomerList]", host.actionsSince(from).toString());
            shown = StartHost.texts(customers.getWindow().getDecorView(), new ArrayList<String>());
            assertTrue(shown.toString(), shown.contains(customers.getString(R.string.choose_customer)) && shown.contains("物美超市"));
            StartHost.touch((ListView) customers.findViewById(R.id.customer_list), "物美超市");
            host.settle();
            // The confirm label carries the number of customers picked, so after one pick it reads
            // the sure string followed by (1).
            String sure = customers.getString(R.string.sure) + "(1)";
            assertTrue(StartHost.texts(customers.getWindow().getDecorView(), new ArrayList<String>()).contains(sure));
            host.tapText(sure);
            // After confirming, the customer list must be gone and the editor must be on top
            // again.
            assertEquals(editor, host.top());
            shown = StartHost.texts(editor.findViewById(R.id.plan_container), new ArrayList<String>());
            assertTrue(shown.toString(), shown.contains("物美超市"));

            from = host.server().getRequests().size();
            host.tap(editor.findViewById(R.id.submitplan));
            WAStubServer.Recorded submit = host.server().getRequests().get(from);
            assertEquals("[WA00049/submitWorkPlans]", submit.actions().toString());
            // C002 is the picked customer's id, and it must be sent together with this week's
            // Sunday.
            assertTrue(submit.body, submit.body.contains("C002") && submit.body.contains(sunday));
        } finally {
            host.stop();
        }
    }

    @Test
    public void aMonthTurnedOverAnUnsavedEditAsksFirst() throws Exception {
        StartHost host = new StartHost(new File("target/workplan-edit-test"));
        try {
            host.launch(null).run();
            // The answer is set before the screen opens, so the first fetch returns a week with no
            // plans.
            host.server().putAnswer("WA00049", "getWorkPlansList", new JSONObject("{\"flag\":2,\"desc\":\"\",\"struct\":[]}")); // a week to plan
            host.tap("CA34");
            Activity plans = host.tapText("工作计划");
            ViewGroup days = (ViewGroup) plans.findViewById(R.id.plan_container);
            View desc = null;
            // Scans the day rows from the top until one has a shown edit_desc. desc == null lets
            // the first pass run, and the loop stops with an exception once i passes the last row.
            for (int i = 0; desc == null || !StartHost.shown(desc); i++) {
                desc = days.getChildAt(i).findViewById(R.id.edit_desc); // today's, the first day open to a plan
            }
            host.type(desc, "回访华联超市");

            // the calendar turned to the next month asks first: cancelled, the week and its edit stay
            View calendar = StartHost.find(plans.findViewById(R.id.calendar_lay), DateCalendarView.class);
            String ask = plans.getString(R.string.isGiveUpEdit);
            // The count is taken before the first turn and kept through both turns.
            int from = host.server().getRequests().size();
            host.tap(plans.findViewById(R.id.year_month));
            StartHost.finger(calendar, 0, .8f, .5f, .5f, .5f, .2f, .5f);
            host.run();
            assertTrue(StartHost.texts(plans.getWindow().getDecorView(), new ArrayList<String>()).contains(ask));
            host.tapText(plans.getString(R.string.cancel));
            List<String> shown = StartHost.texts(plans.getWindow().getDecorView(), new ArrayList<String>());
            assertFalse(shown.toString(), shown.contains(ask));
            assertTrue(shown.toString(), shown.contains("回访华联超市"));
            // An empty action list after cancelling shows the turn sent no request.
            assertEquals("[]", host.actionsSince(from).toString());

            // turned again and confirmed, the next month's week is asked
            host.tap(plans.findViewById(R.id.year_month));
            StartHost.finger(calendar, 0, .8f, .5f, .5f, .5f, .2f, .5f);
            host.run();
            host.tapText(plans.getString(R.string.sure));
            // from still counts from before the first turn, so this single action shows that the
            // cancelled turn sent nothing and the confirmed turn sent exactly one request.
            assertEquals("[WA00049/getWorkPlansList]", host.actionsSince(from).toString());
        } finally {
            host.stop();
        }
    }
}
