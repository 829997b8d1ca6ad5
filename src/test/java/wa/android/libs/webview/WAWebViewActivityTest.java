/*
 * Opens the M20 home function, which must start `WAWebViewActivity`, and checks what its
 * parameters set up. It checks the URL loaded last into the web view, a visible title bar with its
 * title, cookies turned off in `CookieManager`, and the no-cache mode in the web settings. Tapping
 * the title bar's left button must then finish the activity.
 */
package wa.android.libs.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

import wa.android.libs.commonform.R;
import wa.android.start.StartHost;

/**
 * A home function that the server points at a web page opens the web view with the page,
 * the title bar, title and back button, cookies and cache that its url_* parameters ask for; the
 * back button closes it.
 */
@RunWith(StartHost.Runner.class)
public class WAWebViewActivityTest {

	@Test
	public void homeFunctionOpensItsPageAsItsParametersAsk() throws Exception {
		StartHost host = new StartHost(new File("target/libs-webview"));
		try {
			host.launch(null).run();
			Activity page = host.tap("M20");
			assertTrue(page instanceof WAWebViewActivity);
			WebView web = (WebView) page.findViewById(R.id.crm_webview);
			assertEquals("https://news.example.com/crm/market.html", shadowOf(web).getLastLoadedUrl());
			assertEquals(View.VISIBLE, page.findViewById(R.id.relativeLayout_title).getVisibility());
			assertEquals("市场动态", ((TextView) page.findViewById(R.id.titlepanel_title)).getText().toString());
			// `CookieManager.getInstance()` is one instance for the whole process, so this reads
			// the setting the page applied, not a value kept in the view.
			assertFalse(CookieManager.getInstance().acceptCookie());
			assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());

			host.tap(page.findViewById(R.id.titlepanel_leftBtn));
			// `isFinishing` is true as soon as `finish` is called, before the activity is
			// destroyed.
			assertTrue(page.isFinishing());
		} finally {
			host.stop();
		}
	}
}
