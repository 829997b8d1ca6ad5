/*
 * Base listener for screen-level requests. It holds the activity and forwards request calls to it.
 * It turns numeric failure codes into toast messages and hides the progress indicator. Subclasses
 * supply onRequested to handle the filled VO.
 */
package com.android.volley.network;

import android.os.Message;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.R;
import wa.android.common.network.RequestListener;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.login.SavedLoginConfig;

/**
 * 业务请求的封装基类
 */
public abstract class WAVORequester implements RequestListener {
	protected String compomentId;
	protected BaseActivity context = null;
	private WARequestVO requestVO;

	public WAVORequester(BaseActivity context) {
		this.context = context;
	}

	/**
	 * 生成服务器端地址存根
	 * 
	 * @param servlet
	 * @return
	 */
	public String getURL(String servlet) {
		// Appends the servlet path to the server base URL saved in the login config, with no
		// separator added.
		return SavedLoginConfig.getInstance(context).getUrl() + servlet;
	}

	/**
	 * 将请求信息give到handler
	 * 
	 * @param msgId
	 * @param responseObj
	 * @return
	 */
	public Message makeMessage(int msgId, Object responseObj) {
		// A plain Message with what and obj set, for posting to a Handler.
		Message msg = new Message();
		msg.what = msgId;
		msg.obj = responseObj;
		return msg;
	}

	/**
	 * 进行业务请求操作
	 * 
	 * @param url
	 * @param compomentId
	 * @param param
	 * @param listener
	 */
	public void request(String url, String compomentId, WAReqActionVO param,
			RequestListener listener) {
		context.request(url, compomentId, param, listener);
	}
	
	/**
	 * 进行业务请求操作
	 */
	public void request(String url, WARequestVO requestVO) {
		// Keeps the last VO sent; the activity does the actual queuing.
		this.requestVO=requestVO;
		context.request(url, requestVO);
	}	
	
	public void request(WARequestVO requestVO) {
		this.requestVO=requestVO;
		// Uses the URL stored in the VO itself.
		context.request(requestVO.getUrl(),requestVO);
	}
	/**
	 * optional to override
	 */
	@Override
	public void onRequestFailed(int failureCode) {

		// Codes come from AbsWARequest.onErrorResponse: 10000 for a timeout or plain handshake
		// failure, 9999 for other connection errors, 8888 for server errors other than 400. -10
		// and any other code show the general error.
		if(failureCode==10000){
			context.toastMsg(R.string.connectionTimeout);
		}else if(failureCode==9999){
			context.toastMsg(R.string.mobilenetworkerror);
		}else if(failureCode==8888){
			context.toastMsg(R.string.networkUnavailable);
		}else{
		context.toastMsg(R.string.networkerror);
		}
		context.hideProgress();
	}

	/**
	 * need to override
	 */
	@Override
	public abstract void onRequested(WARequestVO requestVO);

}
