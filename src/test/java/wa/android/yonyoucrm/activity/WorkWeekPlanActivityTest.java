package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.view.PlanFormLayout;
import wa.android.yonyoucrm.view.PlanItemGroupView;
import wa.stub.server.WAStubServer;

/**
 * Job 6 (week plans, from the new visit tab's menu): a day's plan written in the editor is
 * submitted with the week.
 */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkWeekPlanActivityTest {


    @Test
    public void dayPlanWrittenInTheEditorIsSubmittedWithTheWeek() throws Exception {
        StartHost host = new StartHost(new File("target/weekplan-test"));
        try {
            host.launch(null).run();
            FragmentActivity board = (FragmentActivity) host.tap("CA34-651");
            host.tap(board.findViewById(R.id.list_add));
            DialogFragment menu = (DialogFragment) board.getSupportFragmentManager().findFragmentByTag("bottom_dialog");
            View panel = menu.getDialog().getWindow().getDecorView();
            StartHost.touch((RecyclerView) panel.findViewById(R.id.more_menu), "周计划");
            Activity weekPlan = host.run();
            assertEquals("WorkWeekPlanActivity", weekPlan.getClass().getSimpleName());
            String[] week = weekPlan.getIntent().getStringArrayExtra("daydate");

            // the week's Sunday, which has not passed
            ListView days = (ListView) weekPlan.findViewById(R.id.listview);
            StartHost.touch(days, weekPlan.getString(R.string.sunday)); // scrolled down to it
            Activity form = host.run();
            assertEquals("WorkPlanNewFormActivity", form.getClass().getSimpleName());
            assertEquals(week[6], form.getIntent().getStringExtra("date"));
            PlanFormLayout plans = (PlanFormLayout) form.findViewById(R.id.plan_form_layout);
            PlanItemGroupView plan = (PlanItemGroupView) plans.getChildAt(0);
            EditText text = (EditText) plan.findViewById(R.id.cfViewTextEdit);
            assertTrue(StartHost.shown(text));
            text.setText("华联超市");
            host.tap(form.findViewById(R.id.titlepanel_rightText));
            assertEquals(weekPlan, host.top());

            int from = host.server().getRequests().size();
            host.tap(weekPlan.findViewById(R.id.submitplan));
            WAStubServer.Recorded sent = host.server().getRequests().get(from);
            assertEquals("[WA00049/submitWorkPlans]", sent.actions().toString());
            assertTrue(sent.body, sent.body.contains("华联超市") && sent.body.contains(week[6]));
        } finally {
            host.stop();
        }
    }
}
