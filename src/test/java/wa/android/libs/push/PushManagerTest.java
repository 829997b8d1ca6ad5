/*
 * Calls `PushManager.registerApp` twice on the application context. The first call passes an empty
 * user list and an empty user code and must return false. The second passes one user id and a user
 * code and must return true, storing a registration text that `PushUtil.getRegestInfo` returns for
 * the same host and that contains the user code. Asking for another host returns the empty string,
 * so the stored text is tied to the host it was registered for.
 */
package wa.android.libs.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import wa.android.start.StartHost;

/**
 * The rules that the push registration (PushNotificationTest walks it) rests on: a registration
 * without user is refused, and the registration text belongs to the push server it was made for.
 */
@RunWith(StartHost.Runner.class)
public class PushManagerTest {

	@Test
	public void registrationNeedsAUserAndBelongsToItsServer() {
		Context ctx = RuntimeEnvironment.getApplication();
		PushManager push = PushManager.getInstance();
		assertFalse(push.registerApp(ctx, Collections.<String>emptyList(), "", Arrays.asList("CRM"), "NSMYYCRM151111A",
				"127.0.0.1", 5222, "wa.android.yonyoucrm", "wa.android.crm.PushActivity", "", "x"));

		assertTrue(push.registerApp(ctx, Arrays.asList("1001AA100000000001"), "demo", Arrays.asList("CRM"),
				"NSMYYCRM151111A", "127.0.0.1", 5222, "wa.android.yonyoucrm", "wa.android.crm.PushActivity", "",
				"wa.android.wamodulecrm.CRMNotificationProcesser"));
		String regist = PushUtil.getRegestInfo(ctx, "127.0.0.1");
		assertTrue(regist, regist.contains("\"usrcode\":\"demo\""));
		assertEquals("", PushUtil.getRegestInfo(ctx, "other.host"));
	}
}
