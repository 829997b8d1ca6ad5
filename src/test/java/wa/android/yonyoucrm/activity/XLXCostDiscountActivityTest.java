/*
 * A Robolectric test that opens a new form from the XLXSALE list and follows its 冲销金额 lookup into
 * XLXCostDiscountActivity. It checks the request that fills the bill list, the check of the
 * amounts typed per bill, the sum written back into the field, and the save. The 冲销金额 row is
 * reached through its label's parent, and every request is read from a count taken just before the
 * step, so only that step's traffic is looked at.
 */
package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/**
 * XLX cost discount: on a new 客户销售状况 form the lookup of 冲销金额 lists the customer's
 * cost bills under the form's related filter; the amounts entered are checked and their sum comes
 * back into the field.
 */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XLXCostDiscountActivityTest {

    @Test
    public void lookupOfTheFormListsBillsAndBringsTheCheckedSumBack() throws Exception {
        StartHost host = new StartHost(new File("target/xlxdiscount-test"));
        try {
            host.launch(null).run();
            Activity list = host.tap("XLXSALE");
            Activity form = host.tap(list.findViewById(R.id.titlepanel_rightBtn));
            View amount = StartHost.findText(form.getWindow().getDecorView(), "冲销金额");
            // The label's parent is the whole field row, so its lookup button and edit box are
            // found there rather than in the first field of the form that has those ids.
            View field = (View) amount.getParent();
            int from = host.server().getRequests().size();
            Activity discount = host.tap(field.findViewById(R.id.cfViewLookup));
            assertTrue(discount instanceof XLXCostDiscountActivity);
            String asked = host.bodySince(from, "getCostBillList");
            assertTrue(asked, asked.contains("relatefilter") && asked.contains("客户销售状况"));
            LinearLayout bills = (LinearLayout) discount.findViewById(R.id.cost_dis_contaner);
            // The stub's bill list gives two bills, one input each, in order.
            assertEquals(2, bills.getChildCount());

            // an amount that is no number is refused, and the bills stay
            host.type(bills.getChildAt(0).findViewById(R.id.xlx_discount_input), ".");
            // tap returns the activity on top afterwards; still being on the discount screen shows
            // that the confirm was refused.
            assertTrue(host.tap(discount.findViewById(R.id.titlepanel_rightText)) == discount);
            assertEquals(discount.getString(R.string.xlx_discount_money) + discount.getString(R.string.incorrect_format), ShadowToast.getTextOfLatestToast());

            host.type(bills.getChildAt(0).findViewById(R.id.xlx_discount_input), "100");
            host.type(bills.getChildAt(1).findViewById(R.id.xlx_discount_input), "50.5");
            from = host.server().getRequests().size();
            assertTrue(host.tap(discount.findViewById(R.id.titlepanel_rightText)) == form);
            // 100 + 50.5 = 150.5 is the sum sent to checkDiscount.
            assertTrue(host.bodySince(from, "checkDiscount").contains("150.5"));
            // The field shows the sum to two decimals, 150.50, although the request carried 150.5.
            assertEquals("150.50", ((EditText) field.findViewById(R.id.cfViewTextEdit)).getText().toString());

            // the save carries each bill chosen with its amount, and the form closes
            from = host.server().getRequests().size();
            // Submitting returns to the list the form was opened from.
            assertEquals(list, host.tap(form.findViewById(R.id.submit_btn)));
            String saved = host.bodySince(from, "saveFormData");
            // Each bill goes as one salesid param holding its id and then its amount as typed, in
            // the bills' order.
            assertTrue(saved, saved.contains("{\"paramid\":\"salesid\",\"paramvalue\":\"B1,100\"},"
                    + "{\"paramid\":\"salesid\",\"paramvalue\":\"B2,50.5\"}"));
        } finally {
            host.stop();
        }
    }
}
