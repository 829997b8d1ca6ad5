/*
 * Fragment version of the HTML5 page host. It creates the DCloud SDK web view inside a FrameLayout
 * that it returns as its view, using the URL stored in its arguments by newInstance or setUrl.
 * Values given to addContext are delivered to the page's deliverContext function after the page
 * finishes loading. Activity results are routed to JS services by request code, as in the activity
 * host.
 */
package wa.android.yonyoucrm.h5.fragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import wa.android.yonyoucrm.h5.services.OnActivityResultForJS;

public class Html5Fragment extends Fragment {

	private IWebview mWebview;
	private FrameLayout rootView;
	private String url = "";
	/**
	 * Created in onCreateView, so rigisterActivityResult and onActivityResult both need the view
	 * to have been created first.
	 */
	private Map<Integer,OnActivityResultForJS> resultJSServiceMaps;
	public void rigisterActivityResult(Integer requestCode,OnActivityResultForJS onActivityResultForJS){
		resultJSServiceMaps.put(requestCode,onActivityResultForJS);
	}
	/**
	 * 需要传输context的map
	 */
	private Map<String, Object> deliverMaps = new HashMap<String, Object>();
	/**
	 * Context is sent when the page reports it has loaded, so only entries added before then are
	 * included in that delivery.
	 */
	public void addContext(String key,Object value){
		this.deliverMaps.put(key,value);
	}
	/**
	 * 根据url构造页面
	 * @param url
	 * @return
	 */
	public static Html5Fragment newInstance(String url) {
		  
		Html5Fragment myFragment = new Html5Fragment();
	  
		Bundle args = new Bundle();
		args.putString("url", url);  
		myFragment.setArguments(args);  
  
	 	return myFragment;  
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		resultJSServiceMaps=new HashMap<Integer,OnActivityResultForJS>();
		rootView=new FrameLayout(getActivity());
		// The URL is read each time the view is created, so setUrl affects only views created
		// after it is called.
		url = getArguments().getString("url");
	
		//判断内核是否初始化成功
		if(Html5Proxy.isCoreInit()) {
			// 初始化内核，尽量提前。
			EntryProxy mA = EntryProxy.getInstnace();  
			// The hosting activity is handed to the SDK, so the fragment must be attached when
			// this runs.
			mA.onCreate(getActivity(), savedInstanceState, SDK.IntegratedMode.WEBVIEW, null);
			//内核初始化成功,初始化WebView容器。
			initWebView();
		}
		return rootView;
	}
	
	public void initWebView() {
		mWebview = SDK.createWebview(getActivity(), this.url, Html5Proxy.generateWebAppid(this.url),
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
							// Web content debugging is enabled only for debuggable builds at
							// KitKat or later.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
									&& (mWebview.obtainWebview().getContext().getApplicationInfo().flags
											& ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
								android.webkit.WebView
										.setWebContentsDebuggingEnabled(true);
							}

							try {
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
		webviewInstance.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result=false;
				// Back is consumed only when the web view has history to return to.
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
	
	/**
	 * Creates the arguments bundle when none exists yet, so this works on a fragment built either
	 * with or without newInstance.
	 */
	public void setUrl(String u) {
		Bundle args = getArguments(); // 如果参数为空，创建这个对象
		if (args == null) {
			args = new Bundle();
			setArguments(args);
		}

		args.putString("url", u);
	}

	/**
	 * The framework calls this for results of activities started through this fragment, and each
	 * result goes to the JS service registered for its request code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A request code without a registered handler is ignored.
		OnActivityResultForJS handler = resultJSServiceMaps.get(requestCode);
		if (handler != null) {
			handler.onActivityResult(data);
		}
	}
}
