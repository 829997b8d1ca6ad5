package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/**
 * Job 6 (day plans, the visit tab's work plan): the week's plans are asked for the week shown and
 * listed under their days; the editor adds a customer picked from the customer list to a day and
 * submits the week with it.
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

            // the stand-in's plans fall on the Monday and Wednesday of the week the app asked for; the user comes back
            String monday = request.body.replaceAll("(?s).*?(\\d{4}-\\d{2}-\\d{2}).*", "$1");
            String wednesday = java.time.LocalDate.parse(monday).plusDays(2).toString();
            String sunday = java.time.LocalDate.parse(monday).plusDays(6).toString();
            assertTrue(request.body, request.body.contains(sunday));
            String data = new String(Files.readAllBytes(new File(StartHost.DATA, "WA00049/getWorkPlansList.json").toPath()), StandardCharsets.UTF_8);
            host.server().putAnswer("WA00049", "getWorkPlansList",
                    new JSONObject(data.replace("2026-12-14", monday).replace("2026-12-16", wednesday)));
            host.back();
            host.settle();
            plans = host.tapText("工作计划");
            List<String> shown = StartHost.texts(plans.findViewById(R.id.plan_container), new ArrayList<String>());
            assertTrue(shown.toString(), shown.contains("华联超市") && shown.contains("新品陈列检查") && shown.contains("海淀便利店"));

            // the editor: Sunday's add button picks customers from the list, which come back under the day
            Activity editor = host.tap(plans.findViewById(R.id.edit_btn));
            assertEquals("EditPlanActivity", editor.getClass().getSimpleName());
            View day = StartHost.findText(editor.findViewById(R.id.plan_container), editor.getString(R.string.sunday));
            assertNotNull(day);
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
            String sure = customers.getString(R.string.sure) + "(1)";
            assertTrue(StartHost.texts(customers.getWindow().getDecorView(), new ArrayList<String>()).contains(sure));
            host.tapText(sure);
            assertEquals(editor, host.top());
            shown = StartHost.texts(editor.findViewById(R.id.plan_container), new ArrayList<String>());
            assertTrue(shown.toString(), shown.contains("物美超市"));

            from = host.server().getRequests().size();
            host.tap(editor.findViewById(R.id.submitplan));
            WAStubServer.Recorded submit = host.server().getRequests().get(from);
            assertEquals("[WA00049/submitWorkPlans]", submit.actions().toString());
            assertTrue(submit.body, submit.body.contains("C002") && submit.body.contains(sunday));
        } finally {
            host.stop();
        }
    }
}
