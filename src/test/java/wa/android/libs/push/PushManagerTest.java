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

import wa.android.libs.push.data.APPFILE;
import wa.android.libs.push.data.APPINFO;
import wa.android.libs.push.data.APPIPGroup;
import wa.android.start.StartHost;

/**
 * Job 8 (push): registering the app for push keeps it, with its service codes and user ids, under
 * the push server's address in the push preferences, which give the registration text that the
 * push connection sends; a registration without user is refused.
 */
@RunWith(StartHost.Runner.class)
public class PushManagerTest {

	@Test
	public void registrationIsKeptPerServerAndGivesTheRegistrationText() {
		Context ctx = RuntimeEnvironment.getApplication();
		PushManager push = PushManager.getInstance();
		assertFalse(push.registerApp(ctx, Collections.<String>emptyList(), "", Arrays.asList("CRM"), "NSMYYCRM151111A",
				"127.0.0.1", 5222, "wa.android.yonyoucrm", "wa.android.crm.PushActivity", "", "x"));

		assertTrue(push.registerApp(ctx, Arrays.asList("1001AA100000000001"), "demo", Arrays.asList("CRM"),
				"NSMYYCRM151111A", "127.0.0.1", 5222, "wa.android.yonyoucrm", "wa.android.crm.PushActivity", "",
				"wa.android.wamodulecrm.CRMNotificationProcesser"));
		APPFILE file = PushUtil.getAppFileFromSP(ctx);
		assertEquals(1, file.getIpGroups().size());
		APPIPGroup group = file.getIpGroups().get(0);
		assertEquals("127.0.0.1", group.getIp());
		assertEquals("5222", group.getPort());
		APPINFO app = group.getApps().get(0);
		assertEquals("NSMYYCRM151111A", app.getAppid());
		assertEquals("wa.android.crm.PushActivity", app.getActivity());
		assertEquals("CRM", app.getServiceCodes().get(0).getSrcCode());
		assertEquals("1001AA100000000001", app.getServiceCodes().get(0).getUserid());

		String regist = PushUtil.getRegestInfo(ctx, "127.0.0.1");
		assertTrue(regist, regist.contains("\"appid\":\"NSMYYCRM151111A\""));
		assertTrue(regist, regist.contains("\"servicecode\":\"CRM\""));
		assertTrue(regist, regist.contains("\"usrid\":\"1001AA100000000001\""));
		assertEquals("", PushUtil.getRegestInfo(ctx, "other.host"));
	}
}
