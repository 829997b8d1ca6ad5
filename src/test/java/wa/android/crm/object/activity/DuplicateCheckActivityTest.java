package wa.android.crm.object.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import wa.android.common.CoreTests;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;
import wa.android.start.StartHost;

/** The duplicate check of the customer list (job 1). */
@RunWith(StartHost.Runner.class)
public class DuplicateCheckActivityTest {

	@Rule
	public final CoreTests.StandInServer stand = new CoreTests.StandInServer();

	private static DuplicateCheckActivity open() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), DuplicateCheckActivity.class);
		in.putExtra("funInfo", new FunInfoVO());
		in.putExtra("objectName", "Customer");
		return Robolectric.buildActivity(DuplicateCheckActivity.class, in).setup().get();
	}

	@Test
	public void anEmptyKeywordIsRefused() {
		DuplicateCheckActivity screen = open();
		screen.searchBtnClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(screen.getString(R.string.condition_not_null), ShadowToast.getTextOfLatestToast());
		for (WAStubServer.Recorded r : stand.server().getRequests()) {
			assertTrue(r.toString(), !r.body.contains("getDuplicateCheckList"));
		}
	}
}
