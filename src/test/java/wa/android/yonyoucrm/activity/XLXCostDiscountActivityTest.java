package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/**
 * Job 12 (XLX cost discount): the customer's cost bills are listed, the amounts entered are checked
 * and returned. The screen is opened as crm CommonFormActivity.startDiscountActivity opens it.
 */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XLXCostDiscountActivityTest {

    /** Types the amount into the bill's input, which must be shown. */
    private static void type(View bill, String amount) {
        EditText input = (EditText) bill.findViewById(R.id.xlx_discount_input);
        assertTrue(StartHost.shown(input));
        input.setText(amount);
    }

    @Test
    public void enteredAmountsAreCheckedAndReturnedPerBill() throws Exception {
        StartHost host = new StartHost(new File("target/xlxdiscount-test"));
        try {
            Activity board = host.launch(null).run();
            Intent intent = new Intent(board, XLXCostDiscountActivity.class);
            intent.putExtra("relatefilter", new ArrayList<Object>());
            intent.putExtra("funinfo", new FunInfoVO());
            board.startActivity(intent);
            Activity discount = host.run();
            LinearLayout bills = (LinearLayout) discount.findViewById(R.id.cost_dis_contaner);
            assertEquals(2, bills.getChildCount());

            type(bills.getChildAt(0), "100");
            type(bills.getChildAt(1), "50.5");
            int from = host.server().getRequests().size();
            host.tap(discount.findViewById(R.id.titlepanel_rightText));
            WAStubServer.Recorded check = host.server().getRequests().get(from);
            assertEquals("[WA00049/checkDiscount]", check.actions().toString());
            assertTrue(check.body, check.body.contains("150.5"));
            assertTrue(discount.isFinishing());
            assertEquals(XLXCostDiscountActivity.XLX_DISCOUNT_MONEY_RES_CODE, shadowOf(discount).getResultCode());
            Intent result = shadowOf(discount).getResultIntent();
            assertEquals("150.5", result.getStringExtra("dismoney"));
            assertEquals(Arrays.asList("B1,100", "B2,50.5"), result.getStringArrayListExtra("idmoneylist"));
        } finally {
            host.stop();
        }
    }
}
