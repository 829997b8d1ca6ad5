/*
 * Checks the phone rule of the new customer form. Three malformed numbers are tried: one with a
 * dash, one of six digits and one of ten. Each must raise an alert whose message is the field
 * caption joined to the incorrect-format string, and send no save request. An eight-digit number
 * is then accepted and reaches saveCustomerData.
 */
package wa.android.crm.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;

/** A rule of the object forms: a phone field takes 7, 8 or 11 digits. */
@RunWith(StartHost.Runner.class)
public class FormRulesTest {

	@Test
	public void aPhoneWithOtherThanSevenEightOrElevenDigitsIsRefused() throws Exception {
		StartHost host = new StartHost(new File("target/crm-form-rules"));
		try {
			host.launch(null).run();
			Activity form = CrmJobs.newForm(host, "CA330002");
			// The required name is filled first, so each refusal below can only come from the
			// phone field.
			host.type(CrmJobs.field(form, "*名称"), "东方电气股份有限公司");
			for (String bad : new String[] { "021-6234567", "123456", "1391234567" }) {
				host.type(CrmJobs.field(form, "电话"), bad);
				CrmJobs.submit(host);
				AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
				assertTrue(bad, refused.isShowing());
				assertEquals(bad, "电话" + form.getString(wa.android.yonyoucrm.R.string.incorrect_format),
						((TextView) refused.findViewById(android.R.id.message)).getText().toString());
				// The alert is dismissed before the next number is typed, so each round starts on
				// the bare form.
				host.tap(refused.getButton(AlertDialog.BUTTON_POSITIVE));
				assertTrue(bad, CrmJobs.sent(host, "WA00049/saveCustomerData") == null);
			}
			host.type(CrmJobs.field(form, "电话"), "62345678");
			CrmJobs.submit(host);
			assertTrue(CrmJobs.sent(host, "WA00049/saveCustomerData").toString().contains("62345678"));
		} finally {
			host.stop();
		}
	}
}
