package wa.android.libs.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wa.android.common.CoreTestApp;
import wa.android.libs.commonform.R;

/**
 * Job 7: the web screen loads the url its caller passes and follows the url_* extras: the title
 * bar with its title and back button only when asked for, no cookies and no cache when they are
 * "N".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class WAWebViewActivityTest {

	private static WAWebViewActivity open(Intent intent) {
		return Robolectric.buildActivity(WAWebViewActivity.class, intent).setup().get();
	}

	@Test
	public void loadsTheUrlWithTheAskedBarCookiesAndCache() {
		Intent withBar = new Intent(RuntimeEnvironment.getApplication(), WAWebViewActivity.class)
				.putExtra(WAWebViewActivity.URL_STRING, "http://127.0.0.1/report.html")
				.putExtra(WAWebViewActivity.URL_NAVBAR_STRING, "Y").putExtra(WAWebViewActivity.URL_TITLE_STRING, "报表")
				.putExtra(WAWebViewActivity.URL_LEFTBTN_STRING, "Y")
				.putExtra(WAWebViewActivity.URL_COOKIE_STRING, "N").putExtra(WAWebViewActivity.URL_CACHE_STRING, "N");
		WAWebViewActivity page = open(withBar);
		WebView web = (WebView) page.findViewById(R.id.crm_webview);
		assertEquals("http://127.0.0.1/report.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.findViewById(R.id.relativeLayout_title).getVisibility());
		assertEquals("报表", ((TextView) page.findViewById(R.id.titlepanel_title)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.titlepanel_leftBtn).getVisibility());
		assertFalse(CookieManager.getInstance().acceptCookie());
		assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());

		WAWebViewActivity plain = open(new Intent(RuntimeEnvironment.getApplication(), WAWebViewActivity.class)
				.putExtra(WAWebViewActivity.URL_STRING, "http://127.0.0.1/home.html"));
		assertEquals(View.GONE, plain.findViewById(R.id.relativeLayout_title).getVisibility());
		assertTrue(CookieManager.getInstance().acceptCookie());
		assertEquals(WebSettings.LOAD_DEFAULT, ((WebView) plain.findViewById(R.id.crm_webview)).getSettings().getCacheMode());

		plain.findViewById(R.id.title_rightBtn).performClick();
		assertTrue(plain.isFinishing());
	}
}
