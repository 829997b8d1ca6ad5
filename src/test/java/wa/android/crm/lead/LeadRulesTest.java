package wa.android.crm.lead;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;

/** A rule of the lead conversion (job 4): a user without the right to convert is told so and offered nothing. */
@RunWith(StartHost.Runner.class)
public class LeadRulesTest {

	private static View find(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void withoutTheRightToConvertTheUserIsToldSo() throws Exception {
		StartHost host = new StartHost(new File("target/crm-lead-rules"));
		try {
			host.server().putAnswer("WA00049", "getTransObject", new JSONObject("{\"flag\":2,\"desc\":\"无权限\",\"struct\":[]}"));
			host.launch(null).run();
			host.tap("CA210002");
			Activity lead = CrmJobs.row(host, "Staff_list", 0);
			android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			find(lead.getWindow().getDecorView(), lead.getString(wa.android.yonyoucrm.R.string.leadtranslate)).performClick();
			host.run();
			assertEquals(lead.getString(wa.android.yonyoucrm.R.string.no_lead_conversion_right), ShadowToast.getTextOfLatestToast());
			assertEquals(before, ShadowAlertDialog.getLatestAlertDialog()); // no choice of what to convert to
			assertEquals("LeadDetailActivity", host.top().getClass().getSimpleName());
		} finally {
			host.stop();
		}
	}
}
