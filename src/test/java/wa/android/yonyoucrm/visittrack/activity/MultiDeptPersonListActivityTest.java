package wa.android.yonyoucrm.visittrack.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.nc631.message.data.PersonVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.YonyouTests;
import wa.stub.server.WAStubServer;

/** Job 7 (visit track): the department and person picker opens the first department and returns the one person chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class MultiDeptPersonListActivityTest {

    private RecyclerView list;

    private void tap(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstDepartmentOpensAndOnlyTheLastPersonTappedIsReturned() throws Exception {
        WAStubServer server = CoreTests.startServer();
        server.putAnswer("WA00049", "getDeptUserList", new JSONObject("{\"struct\":[{\"deptuserlist\":{\"deptuserlist\":["
                + "{\"id\":\"D1\",\"name\":\"销售一部\",\"userlist\":[{\"id\":\"U1\",\"name\":\"张三\"},{\"id\":\"U2\",\"name\":\"李四\"}]},"
                + "{\"id\":\"D2\",\"name\":\"销售二部\",\"userlist\":[{\"id\":\"U3\",\"name\":\"王五\"}]}]}}]}"));
        try {
            YonyouTests.login(server);
            final MultiDeptPersonListActivity picker = Robolectric.buildActivity(MultiDeptPersonListActivity.class).setup().get();
            list = (RecyclerView) picker.findViewById(R.id.personslist);
            CoreTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);

            tap(1);                       // 张三 in the open first department
            tap(3);                       // opens 销售二部 below it
            assertEquals(5, list.getAdapter().getItemCount());
            tap(4);                       // 王五
            picker.findViewById(R.id.titlepanel_rightText).performClick();

            ShadowActivity shadow = shadowOf(picker);
            ArrayList<PersonVO> persons = (ArrayList<PersonVO>) shadow.getResultIntent().getSerializableExtra("persons");
            assertEquals(1, persons.size());
            assertEquals("U3", persons.get(0).getId());
        } finally {
            server.stop();
        }
    }
}
