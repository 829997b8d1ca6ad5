package wa.android.crm.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import wa.android.common.CoreTests;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.yonyoucrm.R;
import wa.android.start.StartHost;

/** Turning a prospective customer into an official one needs a chosen type (job 2). */
@RunWith(StartHost.Runner.class)
public class CustomerTypeListActivityTest {

	@Rule
	public final CoreTests.StandInServer stand = new CoreTests.StandInServer();

	private static CustomerTypeListActivity open() {
		ArrayList<FunInfoVO> funinfo = new ArrayList<FunInfoVO>();
		funinfo.add(new FunInfoVO());
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CustomerTypeListActivity.class);
		in.putExtra("funinfo", funinfo);
		in.putExtra("id", "C001");
		return Robolectric.buildActivity(CustomerTypeListActivity.class, in).setup().get();
	}

	@Test
	public void confirmingWithoutATypeAsksForOne() {
		CustomerTypeListActivity screen = open();
		CoreTests.waitFor(() -> !stand.server().getRequests().isEmpty());
		screen.findViewById(R.id.titlepanel_rightText).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(screen.getString(R.string.selectCustomerType), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
