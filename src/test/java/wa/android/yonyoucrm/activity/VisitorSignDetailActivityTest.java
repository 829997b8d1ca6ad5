package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.YonyouTests;
import wa.stub.server.WAStubServer;

/** Job 7 (visitor sign detail): a sign-in's remark and photos are shown from the server's record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class VisitorSignDetailActivityTest {

    @Test
    public void signInRecordShowsItsRemarkAndPhotos() throws Exception {
        WAStubServer server = CoreTests.startServer();
        server.putAnswer("WA00049", "getVisitorSignDetail", new JSONObject("{\"struct\":[{\"visitorsigndetail\":{"
                + "\"date\":\"2026-12-14 09:05\","
                + "\"gpsinfo\":[{\"wlatitude\":\"39.98\",\"jlongitude\":\"116.31\",\"address\":\"北京市海淀区\"}],"
                + "\"paramitemlist\":[{\"paramid\":\"remark\",\"paramvalue\":\"已到店\"}],"
                + "\"filelist\":[{\"id\":\"A1\",\"attachname\":\"1.jpg\",\"url\":\"http://127.0.0.1/1.jpg\",\"detailurl\":\"http://127.0.0.1/1.jpg\"},"
                + "{\"id\":\"A2\",\"attachname\":\"2.jpg\",\"url\":\"http://127.0.0.1/2.jpg\",\"detailurl\":\"http://127.0.0.1/2.jpg\"}]}}]}"));
        try {
            YonyouTests.login(server);
            // the visit tab and its sign-in function, as the function list gives them
            FuncVO signIn = new FuncVO();
            signIn.setCode("CA340011");
            signIn.setName("签到");
            FuncVO visit = new FuncVO();
            visit.setCode("CA34");
            visit.setName("拜访");
            ArrayList<FuncVO> children = new ArrayList<FuncVO>();
            children.add(signIn);
            visit.setChildList(children);
            ArrayList<FuncVO> tabs = new ArrayList<FuncVO>();
            tabs.add(visit);
            FuncVO.saveFuncList(tabs, FuncVO.TYPE_BOTTOM_BAR, RuntimeEnvironment.getApplication());

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitorSignDetailActivity.class);
            intent.putExtra("eventid", "EV001");
            intent.putExtra("itemtype", "Signin");
            server.clearRequests();
            final VisitorSignDetailActivity detail = Robolectric.buildActivity(VisitorSignDetailActivity.class, intent).setup().get();
            final TextView remark = (TextView) detail.findViewById(R.id.textSign);
            CoreTests.waitFor(() -> "已到店".equals(remark.getText().toString()));
            assertEquals("[WA00049/getVisitorSignDetail]", server.getRequests().get(0).actions().toString());
            assertEquals(true, server.getRequests().get(0).body.contains("EV001"));
            assertEquals(View.VISIBLE, detail.findViewById(R.id.image_photo0).getVisibility());
            assertEquals(View.VISIBLE, detail.findViewById(R.id.image_photo1).getVisibility());
        } finally {
            server.stop();
        }
    }
}
