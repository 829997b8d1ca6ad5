package wa.android.libs.commonform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import wa.android.libs.LibsForms;
import wa.android.libs.commonform.activity.VisitRecordActivity;
import wa.android.libs.commonform.view.CFEditSimpleView;
import wa.android.start.StartHost;

/**
 * Job 1: the visit record of a visit (its work item on the visit tab) is built from the server's
 * template and init data, a required field left empty is refused before anything is sent, and the
 * filled form is saved with its values and the GPS point of the (stand-in) location; the visit tab
 * gets the saved state back.
 */
@RunWith(StartHost.Runner.class)
public class CommonFormTest {

	@After
	public void tearDown() {
		System.clearProperty("amap.location");
	}

	@Test
	public void buildsFromTemplateRefusesEmptyRequiredFieldAndSaves() throws Exception {
		System.setProperty("amap.location", "31.2304,121.4737,上海市黄浦区人民大道200号,上海市");
		StartHost host = new StartHost(new File("target/libs-form"));
		try {
			VisitRecordActivity form = LibsForms.openVisitRecord(host);
			CommonFormGroupView header = LibsForms.header(form);
			CFEditSimpleView name = (CFEditSimpleView) header.findViewByItemKey("vname");
			assertEquals("拜访主题*", ((TextView) name.findViewById(R.id.cfViewName)).getText().toString());
			assertEquals("王经理", ((CFEditSimpleView) header.findViewByItemKey("vcontact")).getEditTextStr());

			host.server().clearRequests();
			form.findViewById(R.id.submit_btn).performClick();
			host.settle();
			AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
			assertNotNull(refused);
			assertTrue(shadowOf(refused).getMessage().toString().contains("拜访主题"));
			assertTrue(host.server().getRequests().isEmpty());

			name.setEditTextStr("华东客户拜访");
			form.findViewById(R.id.submit_btn).performClick();
			host.settle();
			assertTrue(form.isDestroyed());
			String sent = host.server().getRequests().get(0).body;
			assertTrue(sent, sent.contains("submitVisitRecordData"));
			assertTrue(sent, sent.contains("华东客户拜访") && sent.contains("C001"));
			assertTrue(sent, sent.contains("31.2304"));
			assertEquals(22, shadowOf(form).getResultCode());
			assertEquals("1", shadowOf(form).getResultIntent().getStringExtra("state"));
		} finally {
			host.stop();
		}
	}
}
