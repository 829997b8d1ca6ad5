/*
 * Opens the first contact row of CA330200 and taps the share text twice. Without the
 * wechat.installed property, only the no-WeChat toast appears and no request is sent. With it set,
 * one `SendMessageToWX` request goes to the session scene, carrying the contact's fields as one
 * space-separated text. `tearDown` clears the property.
 */
package wa.android.libs.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import wa.android.common.libs.R;
import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;

/**
 * Share: a contact's detail shares it to WeChat; without WeChat the share only says so; with
 * it, the contact's text goes to a chat session as one text message (the app, AppCRM, holds the
 * WeChat ids).
 */
@RunWith(StartHost.Runner.class)
public class WxShareUtilTest {

	@After
	public void tearDown() {
		System.clearProperty("wechat.installed");
	}

	@Test
	public void aContactsDetailSharesItsTextToAChatWhenWeChatIsThere() throws Exception {
		StartHost host = new StartHost(new File("target/wx-share"));
		try {
			host.launch(null).run();
			Activity contact = CrmJobs.openFirstRow(host, "CA330200");
			String share = contact.getString(R.string.share_mm);
			host.tapText(share);
			assertEquals(contact.getString(R.string.no_wechat), ShadowToast.getTextOfLatestToast());
			// `sentRequests` holds what the API has sent, so an empty list shows the first tap
			// sent nothing.
			assertTrue(WXAPIFactory.sentRequests().isEmpty());

			System.setProperty("wechat.installed", "true");
			host.tapText(share);
			// Index 0 is the second tap's share, since the first tap sent nothing.
			SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests().get(0);
			assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
			// The text joins the contact's displayed fields with single spaces.
			assertEquals("赵敏 采购经理 13800001111 021-62345600 华东机电有限公司 采购部", ((WXTextObject) req.message.mediaObject).text);
		} finally {
			host.stop();
		}
	}
}
