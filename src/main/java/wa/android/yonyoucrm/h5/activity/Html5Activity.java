/*
 * Hosts a single HTML5 page in an activity, using the DCloud SDK embedded in WebView mode.
 * onCreate takes the page URL from the launching intent's extras and keeps every other extra in
 * deliverMaps. Once the SDK reports that the page has loaded, JSServiceUtils converts those extras
 * and they are passed to the page's deliverContext JavaScript function. JS services that launch
 * other activities register a request code here, and onActivityResult routes each returned result
 * to the service registered under that code.
 */
package wa.android.yonyoucrm.h5.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.feature.internal.sdk.SDK;

import java.util.HashMap;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.yonyoucrm.h5.proxy.Html5Proxy;
import wa.android.yonyoucrm.h5.services.JSServiceUtils;
import wa.android.yonyoucrm.h5.services.OnActivityResultForJS;

public class Html5Activity extends BaseActivity {

	private IWebview mWebview;
	private FrameLayout rootView;
	private String url = "";
	/**
	 * Set once the hardware back key reaches onKeyDown and never reset; callers read it through
	 * bIsKeyBack().
	 */
	private boolean bIsKeyBack = false;
	public boolean bIsKeyBack() {
		return bIsKeyBack;
	}

	/**
	 * 需要activityForResult的JSService
     */
	private Map<Integer,OnActivityResultForJS> resultJSServiceMaps;
	/**
	 * Only valid after onCreate, which creates resultJSServiceMaps as its last step. Registering
	 * the same code again replaces the earlier service.
	 */
	public void rigisterActivityResult(Integer requestCode,OnActivityResultForJS onActivityResultForJS){
		resultJSServiceMaps.put(requestCode,onActivityResultForJS);
	}
	/**
	 * 需要传输context的map
	 */
	private Map<String, Object> deliverMaps;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉该activity的标题栏控件
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Bundle bundle = getIntent().getExtras();
		this.url = bundle.getString("url");
		// Removed before copying, so the URL is not among the values handed to the page.
		bundle.remove("url");
		//提前存储context到map里面，当webview加载完成就会发送出去
		deliverMaps = new HashMap<String, Object>();
		for (String s : bundle.keySet() ) {
			deliverMaps.put(s, bundle.get(s));
		}

		// The root container is created even when the core is not initialised. In that case no web
		// view is built, and the activity shows only this empty FrameLayout.
		rootView=new FrameLayout(this);
		//判断内核是否初始化成功
		if(Html5Proxy.isCoreInit()) {
			// 初始化内核，尽量提前。
			EntryProxy mA = EntryProxy.getInstnace();
			mA.onCreate(this, savedInstanceState, SDK.IntegratedMode.WEBVIEW, null);
			//内核初始化成功,初始化WebView容器。
			initWebView();
		}
		//容器viewgroup添加到Activity中
		setContentView(rootView);
		resultJSServiceMaps=new HashMap<Integer,OnActivityResultForJS>();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key goes to the default handling. Every other key returns false without
		// calling super.
		boolean result=false;
		//系统默认回退
		if(keyCode==KeyEvent.KEYCODE_BACK){
			bIsKeyBack = true;
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request codes registered by a JS service are handed on; others are ignored here.
		OnActivityResultForJS service = resultJSServiceMaps.get(requestCode);
		if (service != null) {
			service.onActivityResult(data);
		}
	}

	public void initWebView() {
		// When the SDK reports ready (-1), the listener hides the web view and attaches it to
		// rootView. When the page has loaded (1), it shows the view and delivers the context, so
		// the page is never seen half-loaded.
		mWebview = SDK.createWebview(this, this.url, Html5Proxy.generateWebAppid(this.url),
				new IWebviewStateListener() {
					@Override
				public Object onCallBack(int pType, Object pArgs) {
						switch (pType) {
						case -1: // webview 就绪
							// 1. 隐藏webview
							((IWebview) pArgs).obtainFrameView().obtainMainView().setVisibility(View.INVISIBLE);
							SDK.attach(rootView, (IWebview) pArgs);
							break;
						case 1: // 页面加载完成
							if (null == mWebview.obtainFrameView().obtainMainView())
								return null;
							mWebview.obtainFrameView().obtainMainView().setVisibility(View.VISIBLE);
							// Remote WebView debugging is turned on only for debuggable builds on
							// KitKat or later.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
									&& (Html5Activity.this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
								android.webkit.WebView
										.setWebContentsDebuggingEnabled(true);
							}

							try {
								// Any failure while converting or injecting the context is logged,
								// and the page stays visible without the context.
								Object deliverObj = JSServiceUtils.transform(deliverMaps);
								mWebview.obtainWebview().
										loadUrl("javascript:" + "deliverContext" + "(" + deliverObj.toString() + ")");
							} catch (Exception e) {
								Log.e(this.getClass().getSimpleName(),e.getMessage());
							}

							break;
						default:
							break;
						}
						return null;
					}
				});
		final WebView webviewInstance=mWebview.obtainWebview();
		//为webview添加返回键的处理逻辑
		webviewInstance.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result=false;
				// The web view consumes back only while it has history to return to. Otherwise it
				// returns false, and the key falls through to the activity's onKeyDown.
				if(keyCode==KeyEvent.KEYCODE_BACK){
					//webview处理回退
					if(webviewInstance.canGoBack()){
						webviewInstance.goBack();
						result=true;
					}
				}
				return result;
			}
		});
		// Each global layout pass of rootView is forwarded to the SDK web view.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (mWebview != null) {
							mWebview.onRootViewGlobalLayout(rootView);
						}
					}
				});

	}
}
