/*
 * Full-screen WebView activity set up entirely from Intent string extras: the URL to load, whether
 * cookies and cache are used, whether the title bar and left button are shown, and the title text.
 * A progress bar appears when each page starts and hides when loading reaches 100. The flag field
 * decides whether the back key and the left button first step back through the page history or
 * simply close the activity.
 */
package wa.android.libs.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wa.android.common.libs.R;

public class WAWebViewActivity extends Activity {

	/**
	 * 链接
	 */
	public static final String URL_STRING = "url";
	/**
	 * 导航栏是否显示，Y为显示，其他或不带为隐藏。
	 */
	public static final String URL_NAVBAR_STRING = "url_navbar";
	/**
	 * 标题栏文字
	 */
	public static final String URL_TITLE_STRING = "url_title";
	/**
	 * 是否有返回按钮，Y为有，其他或不带为隐藏。
	 */
	public static final String URL_LEFTBTN_STRING = "url_leftbtn";
	/**
	 * cookie， N为不使用，其他或不带为使用。
	 */
	public static final String URL_COOKIE_STRING = "url_cookie";
	/**
	 * 是否使用缓存
	 */
	public static final String URL_CACHE_STRING = "url_cache";

	protected WebView webView;
	protected ProgressBar pb;
	private TextView titleTextView;
	private RelativeLayout titleLayout;
	private Button leftButton;
	private Button rightButton;
	private TextView lace;
	/**
	 * Stays true unless the url_leftbtn extra is "Y"; while true, back and the left button always
	 * finish the activity instead of navigating the web history.
	 */
	protected boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView, because window features cannot be changed once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.crmwebviewactivity);
		initView();
	}

	private void initView() {
		leftButton = (Button) findViewById(R.id.titlepanel_leftBtn);
		rightButton = (Button) findViewById(R.id.title_rightBtn);
		// With history navigation enabled (flag false), each press goes back one page until none
		// is left, then closes the activity.
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!flag && webView.canGoBack()) {
					webView.goBack();
				} else {
					WAWebViewActivity.this.finish();
				}
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WAWebViewActivity.this.finish();
			}
		});
		pb = (ProgressBar) findViewById(R.id.pb);
		titleTextView = (TextView) findViewById(R.id.titlepanel_title);
		webView = (WebView) findViewById(R.id.crm_webview);
		titleLayout = (RelativeLayout) findViewById(R.id.relativeLayout_title);
		lace = (TextView) findViewById(R.id.layoutTitle_lace);

		// 获取到Intent
		Intent intent = this.getIntent();
		String url_cookie = intent.getStringExtra(URL_COOKIE_STRING);

		WebSettings webSettings = webView.getSettings();
		// 是否使用cookie
		if (!TextUtils.isEmpty(url_cookie)
				&& "N".equals(url_cookie)) {
			CookieManager.getInstance().setAcceptCookie(false);
			webSettings.setSaveFormData(false);
		} else {
			webSettings.setSaveFormData(true);
			CookieManager.getInstance().setAcceptCookie(true);
		}
		String url_cache = intent.getStringExtra(URL_CACHE_STRING);
		// Runs after the cookie branch above and sets form-data saving to false, so that setting
		// ends up false whichever cookie branch ran.
		setWebViewConfig(webSettings);
		// As with cookies, only "N" bypasses the cache; any other value uses the default cache
		// behaviour.
		if (!TextUtils.isEmpty(url_cache) && "N".equals(url_cache)) {
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		String url_navbar = intent.getStringExtra(URL_NAVBAR_STRING);
		// The title bar is shown only for "Y", and the title extra is read only in that case.
		if(!TextUtils.isEmpty(url_navbar) && "Y".equals(url_navbar)){
			titleLayout.setVisibility(View.VISIBLE);
			String url_title = intent.getStringExtra(URL_TITLE_STRING);
			titleTextView.setText(url_title);
		}
		
		String url_leftbtn = intent.getStringExtra(URL_LEFTBTN_STRING);
		// Showing the left button is also what switches the back behaviour to web-history
		// navigation.
		if(!TextUtils.isEmpty(url_leftbtn) && "Y".equals(url_leftbtn)){
			leftButton.setVisibility(View.VISIBLE);
			flag = false ;
		}
		String url = intent.getStringExtra(URL_STRING);
		webView.loadUrl(url);

	}

	@Override
	public void onBackPressed() {
		if (!flag && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebViewConfig(WebSettings webSettings) {
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		// Despite its name, MyWebViewClient is a WebChromeClient and only drives the progress bar.
		webView.setWebChromeClient(new MyWebViewClient());
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets this WebView load every link itself instead of handing it
				// to another app.
				return false;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pb.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Shows the load progress, 0 to 100, on the progress bar and hides the bar once loading
	 * reaches 100; onPageStarted shows it again for the next page.
	 */
	private class MyWebViewClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			pb.setProgress(newProgress);
			if (newProgress == 100) {
				pb.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

}
