package wa.android.crm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/** Change password (job 14): a repeat that differs is refused before the server is asked. */
@RunWith(StartHost.Runner.class)
public class ChangePwdActivityTest {

	@Test
	public void aRepeatThatDiffersIsRefusedBeforeAsking() {
		ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.pwdOG)).setText("demo123");
		((EditText) screen.findViewById(R.id.pwdNew)).setText("new456");
		((EditText) screen.findViewById(R.id.pwdAg)).setText("new457");
		screen.findViewById(R.id.submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(screen.getString(R.string.settings_pwdError), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
