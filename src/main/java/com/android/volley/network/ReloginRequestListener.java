/*
 * Listener handed to LoginManager when the server reports a session timeout. It remembers the
 * business request's URL and VO and resends them once the relogin succeeds. If the relogin fails,
 * it shows a message, hides progress and opens the login screen with the VO.
 */
package com.android.volley.network;

import android.util.Log;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.R;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.login.LoginManager;
import wa.android.common.utils.TagUtil;

public class ReloginRequestListener extends WAVORequester {

	private WARequestVO businessRequestVO = null;
	private String url;

	public ReloginRequestListener(BaseActivity context, String url,
			WARequestVO businessRequestVO) {
		super(context);
		this.url = url;
		this.businessRequestVO = businessRequestVO;
	}

	@Override
	public void onRequested(WARequestVO requestVO) {
		// Ignores the relogin result and reissues the saved business request through the activity.
		request(url, businessRequestVO);
	}

	@Override
	public void onRequestFailed(int failureCode) {

		Log.d(getClass().getSimpleName(), "网络：重登录失败 ");
		context.toastMsg(R.string.reloginfailed);
		context.hideProgress();
		LoginManager.getInstance(context).transferLoginActivity(
				businessRequestVO);
		Log.d(TagUtil.generateNetworkTag(this),
				"重登录失败");
	}
}
