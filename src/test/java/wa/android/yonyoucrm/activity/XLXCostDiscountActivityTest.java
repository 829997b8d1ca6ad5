package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.YonyouTests;
import wa.stub.server.WAStubServer;

/** Job 12 (XLX cost discount): the customer's cost bills are listed, the amounts entered are checked and returned. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class XLXCostDiscountActivityTest {

    @Test
    public void enteredAmountsAreCheckedAndReturnedPerBill() throws Exception {
        WAStubServer server = CoreTests.startServer();
        server.putAnswer("WA00049", "getCostBillList", new JSONObject("{\"struct\":[{\"cusbill\":["
                + "{\"billid\":\"B1\",\"billcontent\":[{\"name\":\"单号\",\"value\":\"FY001\"},{\"name\":\"余额\",\"value\":\"500\"}]},"
                + "{\"billid\":\"B2\",\"billcontent\":[{\"name\":\"单号\",\"value\":\"FY002\"}]}]}]}"));
        server.putAnswer("WA00049", "checkDiscount", new JSONObject("{\"struct\":[{}]}"));
        try {
            YonyouTests.login(server);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), XLXCostDiscountActivity.class);
            intent.putExtra("relatefilter", new ArrayList<Object>());
            intent.putExtra("funinfo", new FunInfoVO());
            final XLXCostDiscountActivity discount = Robolectric.buildActivity(XLXCostDiscountActivity.class, intent).setup().get();
            final LinearLayout bills = (LinearLayout) discount.findViewById(R.id.cost_dis_contaner);
            CoreTests.waitFor(() -> bills.getChildCount() == 2);

            ((EditText) bills.getChildAt(0).findViewById(R.id.xlx_discount_input)).setText("100");
            ((EditText) bills.getChildAt(1).findViewById(R.id.xlx_discount_input)).setText("50.5");
            server.clearRequests();
            discount.findViewById(R.id.titlepanel_rightText).performClick();
            CoreTests.waitFor(() -> discount.isFinishing());
            assertEquals("[WA00049/checkDiscount]", server.getRequests().get(0).actions().toString());
            assertTrue(server.getRequests().get(0).body, server.getRequests().get(0).body.contains("150.5"));
            assertEquals(XLXCostDiscountActivity.XLX_DISCOUNT_MONEY_RES_CODE, shadowOf(discount).getResultCode());
            Intent result = shadowOf(discount).getResultIntent();
            assertEquals("150.5", result.getStringExtra("dismoney"));
            assertEquals(Arrays.asList("B1,100", "B2,50.5"), result.getStringArrayListExtra("idmoneylist"));
        } finally {
            server.stop();
        }
    }
}
