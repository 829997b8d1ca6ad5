/*
 * Robolectric tests that drive the week-plan screen through StartHost, which launches the app
 * against a stub server that records each request, forwards taps and typing, and hands back
 * whichever activity comes to the top. Each test reaches the screen through openWeekPlan, opens a
 * day's form from the day list and comes back to the week. It then checks the request the week
 * sends, what the week shows when opened again, or what the calendar and the approval note show.
 * Requests are checked by noting the server's request count before an action and reading only what
 * was recorded from that index on, so earlier traffic never matches.
 */
package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.view.PlanFormLayout;
import wa.android.yonyoucrm.view.PlanItemGroupView;
import wa.stub.server.WAStubServer;

/**
 * Week plans (from the new visit tab's menu): a day's plan written in the editor is
 * submitted with the week, or kept on the device (暂存) until the week opens again; an existing week
 * shows its approval note and each day's plan.
 */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkWeekPlanActivityTest {


    @Test
    public void dayPlanWrittenInTheEditorIsSubmittedWithTheWeek() throws Exception {
        // Each test gives its host a directory of its own under target.
        StartHost host = new StartHost(new File("target/weekplan-test"));
        try {
            host.launch(null).run();
            Activity weekPlan = openWeekPlan(host);
            assertEquals("WorkWeekPlanActivity", weekPlan.getClass().getSimpleName());
            // The week's days as dates. Index 6 is the Sunday whose date the form must receive, so
            // the array runs Monday first.
            String[] week = weekPlan.getIntent().getStringArrayExtra("daydate");

            // the week's Sunday, which has not passed
            ListView days = (ListView) weekPlan.findViewById(R.id.listview);
            // touch finds the row by its text, so the label of R.string.sunday must be what the
            // row shows.
            StartHost.touch(days, weekPlan.getString(R.string.sunday)); // scrolled down to it
            // run lets the app work until it settles and returns the activity then on top, here
            // the form the row opened.
            Activity form = host.run();
            assertEquals("WorkPlanNewFormActivity", form.getClass().getSimpleName());
            assertEquals(week[6], form.getIntent().getStringExtra("date"));
            PlanFormLayout plans = (PlanFormLayout) form.findViewById(R.id.plan_form_layout);
            // The first item group of a new form holds the edit box the plan is typed into.
            PlanItemGroupView plan = (PlanItemGroupView) plans.getChildAt(0);
            EditText text = (EditText) plan.findViewById(R.id.cfViewTextEdit);
            assertTrue(StartHost.shown(text));
            host.type(text, "华联超市");
            // The title bar's right text keeps the plan and finishes the form, which is why the
            // week plan must be on top again.
            host.tap(form.findViewById(R.id.titlepanel_rightText));
            assertEquals(weekPlan, host.top());

            // Counting before the tap makes get(from) the first request the submit sends; it must
            // hold exactly one action, submitWorkPlans.
            int from = host.server().getRequests().size();
            host.tap(weekPlan.findViewById(R.id.submitplan));
            WAStubServer.Recorded sent = host.server().getRequests().get(from);
            assertEquals("[WA00049/submitWorkPlans]", sent.actions().toString());
            // The body must carry both the typed text and the Sunday's date, which ties the plan
            // to its day; passing the body as the message shows it whole when the check fails.
            assertTrue(sent.body, sent.body.contains("华联超市") && sent.body.contains(week[6]));
        } finally {
            // Inside finally, so the host stops even when an assertion fails.
            host.stop();
        }
    }
    /** The week plan as the menu opens it (周计划 of the new visit tab's "+"). */
    private static Activity openWeekPlan(StartHost host) {
        // The board is opened by its entry code and cast to FragmentActivity because the menu
        // lives in its support fragment manager.
        FragmentActivity board = (FragmentActivity) host.tap("CA34-651");
        host.tap(board.findViewById(R.id.list_add));
        // The menu is a DialogFragment shown under the tag bottom_dialog; its items sit in a
        // RecyclerView inside the dialog's own window, not among the board's views.
        DialogFragment menu = (DialogFragment) board.getSupportFragmentManager().findFragmentByTag("bottom_dialog");
        StartHost.touch((RecyclerView) menu.getDialog().getWindow().getDecorView().findViewById(R.id.more_menu), "周计划");
        // Returns the activity the menu item opened, which every caller treats as the week plan.
        return host.run();
    }

    @Test
    public void anExistingWeekShowsItsApprovalNoteAndEachDaysPlan() throws Exception {
        StartHost host = new StartHost(new File("target/weekplan-existing-test"));
        try {
            host.launch(null).run();
            Activity weekPlan = openWeekPlan(host);

            // the plan's calendar, turned to December 2026: its Wednesday the 9th picks the week of 2026-12-07
            host.tap(weekPlan.findViewById(R.id.year_month));
            View calendar = weekPlan.findViewById(R.id.compactcalendar_view);
            Calendar now = Calendar.getInstance();
            // m counts the months from the calendar's current month to December 2026, positive
            // when ahead and negative when behind. Each pass flings once and steps m one toward
            // zero by its sign, so the loop stops exactly at zero. A clock in May of the year
            // before gives 12 + 11 - 4 = 19 forward flings.
            for (int m = (2026 - now.get(Calendar.YEAR)) * 12 + Calendar.DECEMBER - now.get(Calendar.MONTH); m != 0; m -= Integer.signum(m)) {
                // A forward fling's path starts at .8 and ends at .2, a backward one the other way
                // round, staying at .5 throughout on the other axis.
                StartHost.finger(calendar, 0, m > 0 ? .8f : .2f, .5f, .5f, .5f, m > 0 ? .2f : .8f, .5f); // a fling to the next or the previous month
            }
            Calendar first = new GregorianCalendar(2026, Calendar.DECEMBER, 1);
            // With columns starting on Monday, the 1st sits in column (DAY_OF_WEEK - MONDAY + 7) %
            // 7; adding 9 and taking 1 gives the cell of the 9th, counted from the first week row.
            // December 2026 opens on a Tuesday: (3 - 2 + 7) % 7 = 1, and 1 + 9 - 1 = 9, which is
            // column 2 (Wednesday) of week row 1.
            int cell = (first.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7 + 9 - 1; // Monday first, under a row of names
            int from = host.server().getRequests().size();
            // Start and end are the same point, so this is a tap at the centre of that cell in a
            // grid of seven equal rows and columns whose first row holds the names, hence the
            // extra row. For cell 9 both fractions come to 2.5 / 7.
            StartHost.finger(calendar, 0, (cell % 7 + .5f) / 7, (cell / 7 + 1.5f) / 7, (cell % 7 + .5f) / 7, (cell / 7 + 1.5f) / 7);
            host.run();
            // bodySince reads the getVisitPlansDetail bodies sent since from; the picked week is
            // asked for by its Monday.
            assertTrue(host.bodySince(from, "getVisitPlansDetail").contains("2026-12-07"));

            host.tap(weekPlan.findViewById(R.id.approval_status)); // 已驳回: its note
            Dialog note = ShadowDialog.getLatestDialog();
            // The note is looked for anywhere in the dialog's window.
            assertTrue(StartHost.texts(note.getWindow().getDecorView(), new ArrayList<String>()).contains("周三请加一家便利店"));
            // Dismissed so the later touches reach the week's day list.
            note.dismiss();

            ListView days = (ListView) weekPlan.findViewById(R.id.listview);
            // Each row gives the text to touch, the id the form's init request must carry, and a
            // second text the form must show.
            for (String[] day : new String[][] { { "华联超市", "WPI01", "新品陈列检查" }, { "物美超市", "WPI02", "促销活动洽谈" } }) {
                from = host.server().getRequests().size();
                StartHost.touch(days, day[0]);
                Activity form = host.run();
                assertEquals("WorkPlanNewFormActivity", form.getClass().getSimpleName());
                // The form's getPlanInitData request carries that day's plan item id.
                assertTrue(host.bodySince(from, "getPlanInitData").contains(day[1]));
                List<String> shown = StartHost.texts(form.findViewById(R.id.plan_form_layout), new ArrayList<String>());
                assertTrue(shown.toString(), shown.contains(day[0]) && shown.contains(day[2]));
                // back closes the form and must leave the week plan on top for the next row.
                host.back();
                assertEquals(weekPlan, host.top());
            }
        } finally {
            host.stop();
        }
    }
    @Test
    public void aDayPlanKeptForLaterComesBackWhenTheWeekOpensAgain() throws Exception {
        StartHost host = new StartHost(new File("target/weekplan-tempsave-test"));
        try {
            host.launch(null).run();
            Activity weekPlan = openWeekPlan(host);
            StartHost.touch((ListView) weekPlan.findViewById(R.id.listview), weekPlan.getString(R.string.sunday));
            Activity form = host.run();
            PlanItemGroupView plan = (PlanItemGroupView) ((PlanFormLayout) form.findViewById(R.id.plan_form_layout)).getChildAt(0);
            host.type(plan.findViewById(R.id.cfViewTextEdit), "华联超市");
            host.tap(form.findViewById(R.id.titlepanel_rightText));
            assertEquals(weekPlan, host.top());

            host.tap(weekPlan.findViewById(R.id.tempsave)); // 暂存: kept on the device, the screen closes
            // Temp save leaves the week plan, so the main board is on top and a toast confirms it.
            assertEquals("MainBoardActivity", host.top().getClass().getSimpleName());
            assertEquals(weekPlan.getString(R.string.temp_save_success), ShadowToast.getTextOfLatestToast());

            // Opening the week again first offers the kept plan in an AlertDialog.
            weekPlan = openWeekPlan(host); // asks whether to take what was kept: yes
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            // The test takes the kept plan through the negative button.
            host.tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
            ListView days = (ListView) weekPlan.findViewById(R.id.listview);
            // The kept text must appear among the day rows.
            assertTrue(StartHost.findText(days, "华联超市") != null);
        } finally {
            host.stop();
        }
    }
}
