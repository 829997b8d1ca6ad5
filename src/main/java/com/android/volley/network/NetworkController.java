/*
 * Single entry point that checks connectivity, rewrites the URL to the current transport protocol
 * and adds a WA request to the shared Volley queue. Business calls become WABusinessRequest
 * objects carrying the caller's VO. Prelogin calls build a fresh VO around the listener and use
 * WAPreLoginRequest. AbsWARequest calls back into both methods to resend after a protocol switch.
 */
package com.android.volley.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.RequestQueue;

import wa.android.common.App;
import wa.android.common.network.R;
import wa.android.common.network.RequestListener;
import wa.android.common.network.WARequestVO;

/**
 * Run Layer <Br/>
 * 
 * 提供启动请求接口 <br/>
 * 
 */
public class NetworkController {

	private static NetworkController instance;
	Context mContext;
	RequestQueue mQueue;

	private NetworkController(Context mContext, RequestQueue mQueue) {
		this.mContext = mContext;
		this.mQueue = mQueue;
	}

	public static NetworkController getInstance(Context context,
			RequestQueue mQueue) {
		// Not synchronized. The context and queue from the first call are kept, and later
		// arguments are ignored.
		if (instance == null) {
			instance = new NetworkController(context, mQueue);
		}
		return instance;
	}

	public void preLoginRequest(String url, RequestListener listener) {
		// With no connection, only a toast is shown and the listener is never called; request
		// below also reports failure -10.
		if (!isConnected()) {
			((App) mContext).getContext().toastMsg(
					R.string.checknetworkconnection);
			return;
		}
		url = HttpHandler.getInstance(getContext()).handleUrl(url);
		WARequestVO vo = new WARequestVO(listener);
		WAPreLoginRequest request = new WAPreLoginRequest(url, vo,
				NetworkController.this);

		mQueue.add(request);
	}

	public void request(String url, WARequestVO requestVO) {
		if (!isConnected()) {
			((App) mContext).getContext().toastMsg(
					R.string.checknetworkconnection);
			requestVO.listener.onRequestFailed(-10);
			return;
		}
		url = HttpHandler.getInstance(getContext()).handleUrl(url);
		WABusinessRequest request = new WABusinessRequest(url, requestVO,
				NetworkController.this);
		// A non-empty TAG lets callers cancel the request through the queue by tag.
		if (requestVO.getTAG() != null && !"".equals(requestVO.getTAG())) {
			request.setTag(requestVO.getTAG());
		}
		System.out.println("-------new---------"+url);

		mQueue.add(request);
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * 检查网络是否可用
	 */
	public boolean isConnected() {
		// True as soon as any network reports CONNECTED; an empty array gives false.
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
		for (int i = 0; i < networkInfo.length; i++) {
			if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}

}
