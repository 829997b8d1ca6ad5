/*
 * Custom FrameLayout that embeds the DCloud SDK web view for a URL directly in a layout, attaching
 * the SDK view to itself rather than to a separate container. The Activity-and-URL constructor
 * stores both values and then calls initView, which creates the web view when the HTML5 core is
 * initialised. As in the activity and fragment hosts, the view stays hidden until the page loads.
 * At that point the addContext entries are passed to the page's deliverContext function.
 */
package wa.android.yonyoucrm.h5.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.feature.internal.sdk.SDK;

import java.util.HashMap;
import java.util.Map;

import wa.android.yonyoucrm.h5.proxy.Html5Proxy;
import wa.android.yonyoucrm.h5.services.JSServiceUtils;

public class Html5View extends FrameLayout {

	private IWebview mWebview;
	private Activity activity;
	private String url = "";

	public Html5View(Context context) {
		super(context);
	}

	public Html5View(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public Html5View(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public Html5View(Activity activity,String url){
		// Delegates to the single-argument constructor, which does not call initView. This ensures
		// activity and url are set before the web view is created below.
		this(activity);
		this.activity = activity;
		this.url = url;
		initView();
	}


	public void initView(){
		//判断内核是否初始化成功
		if(Html5Proxy.isCoreInit()) {
			// 初始化内核，尽量提前。
			EntryProxy mA = EntryProxy.getInstnace();
			// A new empty Bundle is passed here, since this view has no saved instance state of
			// its own.
			mA.onCreate(activity, new Bundle(), SDK.IntegratedMode.WEBVIEW, null);
			//内核初始化成功,初始化WebView容器。
			initWebView();
		}
	}

	public void initWebView() {
		mWebview = SDK.createWebview(activity, this.url, Html5Proxy.generateWebAppid(this.url),
				new IWebviewStateListener() {

					@Override
					public Object onCallBack(int pType, Object pArgs) {
						switch (pType) {
							case -1: // webview 就绪
								// 1. 隐藏webview
								((IWebview) pArgs).obtainFrameView().obtainMainView().setVisibility(View.INVISIBLE);
								// The SDK view is attached to this layout itself.
								SDK.attach(Html5View.this, (IWebview) pArgs);
								break;
							case 1: // 页面加载完成
								if (null == mWebview.obtainFrameView().obtainMainView())
									return null;
								mWebview.obtainFrameView().obtainMainView().setVisibility(View.VISIBLE);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
										&& (Html5View.this.getContext().getApplicationInfo().flags
										& ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
									android.webkit.WebView
											.setWebContentsDebuggingEnabled(true);
								}

								try {
									// Only entries added through addContext before the page
									// reports loaded are included here.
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
		webviewInstance.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result=false;
				if(keyCode== KeyEvent.KEYCODE_BACK){
					//webview处理回退
					if(webviewInstance.canGoBack()){
						webviewInstance.goBack();
						result=true;
					}
				}
				return result;
			}
		});
		// Each layout pass of this view is forwarded to the SDK web view.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (mWebview != null) {
							mWebview.onRootViewGlobalLayout(Html5View.this);
						}
					}
				});

	}

	/**
	 * 需要传输context的map
	 */
	private Map<String, Object> deliverMaps = new HashMap<String, Object>();
	/**
	 * deliverMaps has a field initializer, so it already exists when a constructor calls initView,
	 * even though it is declared after initWebView.
	 */
	public void addContext(String key,Object value){
		this.deliverMaps.put(key,value);
	}
}
