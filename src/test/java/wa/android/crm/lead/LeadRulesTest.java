/*
 * Checks that a lead cannot be converted without the right to do so. The server answers the
 * conversion query with flag 2, a description and an empty struct. Tapping the conversion action
 * must then toast the no-right message, open no alert and leave the lead detail on top.
 */
package wa.android.crm.lead;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;

/** A rule of the lead conversion: a user without the right to convert is told so and offered nothing. */
@RunWith(StartHost.Runner.class)
public class LeadRulesTest {

	@Test
	public void withoutTheRightToConvertTheUserIsToldSo() throws Exception {
		StartHost host = new StartHost(new File("target/crm-lead-rules"));
		try {
			// The answer is put before launch, so the first getTransObject call already receives
			// this refusal.
			host.server().putAnswer("WA00049", "getTransObject", new JSONObject("{\"flag\":2,\"desc\":\"无权限\",\"struct\":[]}"));
			host.launch(null).run();
			Activity lead = CrmJobs.openFirstRow(host, "CA210002");
			// The last alert is kept before the tap, so an alert opened by the tap would make the
			// comparison below fail.
			android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			host.tapText(lead.getString(wa.android.yonyoucrm.R.string.leadtranslate));
			assertEquals(lead.getString(wa.android.yonyoucrm.R.string.no_lead_conversion_right), ShadowToast.getTextOfLatestToast());
			assertEquals(before, ShadowAlertDialog.getLatestAlertDialog()); // no choice of what to convert to
			assertEquals("LeadDetailActivity", host.top().getClass().getSimpleName());
		} finally {
			host.stop();
		}
	}
}
