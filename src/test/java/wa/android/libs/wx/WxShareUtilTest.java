package wa.android.libs.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import wa.android.common.libs.R;
import wa.android.start.StartHost;

/**
 * Job 9 (share): without WeChat the share only says so; with it, a text goes to a chat session as
 * one text message (the app, AppCRM, holds the WeChat ids).
 */
@RunWith(StartHost.Runner.class)
public class WxShareUtilTest {

	@After
	public void tearDown() {
		System.clearProperty("wechat.installed");
	}

	@Test
	public void sharesTextToAChatWhenWeChatIsThere() {
		WxShareUtil share = WxShareUtil.getInstance(RuntimeEnvironment.getApplication());
		share.shareText("客户", "描述", "华东贸易有限公司 电话 021-0000");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_wechat), ShadowToast.getTextOfLatestToast());
		assertTrue(WXAPIFactory.sentRequests().isEmpty());

		System.setProperty("wechat.installed", "true");
		share.shareText("客户", "描述", "华东贸易有限公司 电话 021-0000");
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests().get(0);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("华东贸易有限公司 电话 021-0000", ((WXTextObject) req.message.mediaObject).text);
		assertTrue(req.transaction.startsWith("text"));
	}
}
