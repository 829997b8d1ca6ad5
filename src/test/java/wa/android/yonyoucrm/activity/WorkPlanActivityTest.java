package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/**
 * Job 6 (day plans, the visit tab's work plan): the week's plans are asked for the week shown and
 * listed under their days; the edit button opens the plan editor with them.
 */
@RunWith(StartHost.Runner.class)
public class WorkPlanActivityTest {

    @Test
    public void weekPlansAreListedAndOpenInTheEditor() throws Exception {
        StartHost host = new StartHost(new File("target/workplan-test"));
        try {
            host.launch(null).run();
            Activity board = host.tap("CA34");
            ViewGroup row = (ViewGroup) board.findViewById(R.id.visit_func_container);
            for (int i = 0; i < row.getChildCount(); i++) {
                if ("工作计划".equals(((TextView) row.getChildAt(i)).getText().toString())) {
                    row.getChildAt(i).performClick();
                }
            }
            // the plans fall on the Monday and Wednesday of the week the visit tab shows
            String[] shownWeek = shadowOf(board.getApplication()).peekNextStartedActivity().getStringArrayExtra("daydate");
            String data = new String(Files.readAllBytes(new File(StartHost.DATA, "WA00049/getWorkPlansList.json").toPath()), StandardCharsets.UTF_8);
            host.server().putAnswer("WA00049", "getWorkPlansList",
                    new JSONObject(data.replace("2026-12-14", shownWeek[0]).replace("2026-12-16", shownWeek[2])));
            int from = host.server().getRequests().size();
            Activity plans = host.run();
            assertEquals("WorkPlanActivity", plans.getClass().getSimpleName());
            String[] week = plans.getIntent().getStringArrayExtra("daydate");
            WAStubServer.Recorded request = host.server().getRequests().get(from);
            assertEquals("[WA00049/getWorkPlansList]", request.actions().toString());
            assertTrue(request.body, request.body.contains(week[0]) && request.body.contains(week[6]));
            List<String> shown = StartHost.texts(plans.findViewById(R.id.plan_container), new ArrayList<String>());
            assertTrue(shown.toString(), shown.contains("华联超市") && shown.contains("新品陈列检查") && shown.contains("海淀便利店"));

            View edit = plans.findViewById(R.id.edit_btn);
            assertEquals(View.VISIBLE, edit.getVisibility());
            edit.performClick();
            Activity editor = host.run();
            assertEquals("EditPlanActivity", editor.getClass().getSimpleName());
            shown = StartHost.texts(editor.getWindow().getDecorView(), new ArrayList<String>());
            assertTrue(shown.toString(), shown.contains("华联超市"));
        } finally {
            host.stop();
        }
    }
}
