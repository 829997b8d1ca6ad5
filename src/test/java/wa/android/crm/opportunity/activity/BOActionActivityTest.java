package wa.android.crm.opportunity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import wa.android.crm.opportunity.data.BOAction;
import wa.android.yonyoucrm.R;
import wa.android.start.StartHost;

/** Promoting an opportunity needs a stage (job 5). */
@RunWith(StartHost.Runner.class)
public class BOActionActivityTest {

	@Rule
	public final CoreTests.StandInServer stand = new CoreTests.StandInServer();

	private static BOActionActivity open(String type) {
		BOAction action = new BOAction();
		action.setType(type);
		action.setName("推进");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), BOActionActivity.class);
		in.putExtra("boaction", action);
		in.putExtra("BOid", "BO001");
		return Robolectric.buildActivity(BOActionActivity.class, in).setup().get();
	}

	@Test
	public void promotingWithoutAStageIsRefused() {
		BOActionActivity screen = open("doPromote");
		screen.findViewById(R.id.titlepanel_rightText).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(screen.getString(R.string.selectPhase), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertTrue(stand.server().getRequests().isEmpty());
	}
}
