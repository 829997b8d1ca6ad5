package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.YonyouTests;
import wa.android.yonyoucrm.view.PlanFormLayout;
import wa.android.yonyoucrm.view.PlanItemGroupView;
import wa.stub.server.WAStubServer;

/** Job 6 (week plans): a day of a week without a plan gets a plan in the day editor, and the week is submitted with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class WorkWeekPlanActivityTest {

    @Test
    public void dayPlanWrittenInTheEditorIsSubmittedWithTheWeek() throws Exception {
        WAStubServer server = CoreTests.startServer();
        server.putAnswer("WA00049", "getVisitPlansDetail", new JSONObject("{\"flag\":2,\"desc\":\"\",\"struct\":[]}"));
        server.putAnswer("WA00049", "getPlanTemplate", new JSONObject("{\"struct\":[{\"planftattribute\":{\"itemlist\":["
                + "{\"itemkey\":\"pk_account_vname\",\"name\":\"客户\",\"type\":\"string\",\"isshow\":\"Y\",\"isedit\":\"Y\",\"isempty\":\"N\"}]}}]}"));
        server.putAnswer("WA00049", "getPlanInitData", new JSONObject("{\"struct\":[{\"planforminitdata\":{\"infoinitvalue\":[]}}]}"));
        server.putAnswer("WA00049", "submitWorkPlans", new JSONObject("{\"struct\":[{}]}"));
        try {
            YonyouTests.login(server);
            // next week, Monday to Sunday, so that no day has passed
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, 7);
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            String[] week = new String[7];
            for (int i = 0; i < 7; i++) {
                week[i] = day.format(c.getTime());
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            FunInfoVO funinfo = new FunInfoVO();
            funinfo.setFuncode("CA340007");
            Intent open = new Intent(RuntimeEnvironment.getApplication(), WorkWeekPlanActivity.class);
            open.putExtra("funinfo", funinfo);
            open.putExtra("daydate", week);
            server.clearRequests();
            final WorkWeekPlanActivity weekPlan = Robolectric.buildActivity(WorkWeekPlanActivity.class, open).setup().get();
            CoreTests.waitFor(() -> !server.getRequests().isEmpty() && !weekPlan.isFinishing());
            CoreTests.waitFor(() -> WorkWeekPlanActivity.isEdit);

            ListView days = (ListView) weekPlan.findViewById(R.id.listview);
            assertEquals(7, days.getAdapter().getCount());
            days.performItemClick(null, 0, 0);
            ShadowActivity.IntentForResult editor = shadowOf(weekPlan).getNextStartedActivityForResult();
            assertEquals(WorkPlanNewFormActivity.class.getName(), editor.intent.getComponent().getClassName());
            assertEquals(week[0], editor.intent.getStringExtra("date"));

            final WorkPlanNewFormActivity form = Robolectric.buildActivity(WorkPlanNewFormActivity.class, editor.intent).setup().get();
            final PlanFormLayout plans = (PlanFormLayout) form.findViewById(R.id.plan_form_layout);
            CoreTests.waitFor(() -> plans.getChildCount() > 0 && plans.getChildAt(0) instanceof PlanItemGroupView);
            PlanItemGroupView plan = (PlanItemGroupView) plans.getChildAt(0);
            ((EditText) plan.findViewById(R.id.cfViewTextEdit)).setText("华联超市");
            form.findViewById(R.id.titlepanel_rightText).performClick();
            assertTrue(form.isFinishing());
            assertEquals(WorkPlanNewFormActivity.RESULT_WORK_PLAN, shadowOf(form).getResultCode());

            shadowOf(weekPlan).receiveResult(editor.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            server.clearRequests();
            weekPlan.findViewById(R.id.submitplan).performClick();
            CoreTests.waitFor(() -> !server.getRequests().isEmpty());
            List<WAStubServer.Recorded> sent = server.getRequests();
            assertEquals("[WA00049/submitWorkPlans]", sent.get(0).actions().toString());
            assertTrue(sent.get(0).body, sent.get(0).body.contains("华联超市"));
            assertTrue(sent.get(0).body, sent.get(0).body.contains(week[0]));
        } finally {
            server.stop();
        }
    }
}
