/*
 * Request sent before the user logs in. Its body comes from NetWorkDispatchService rather than the
 * VO, extra app headers are added, and it makes a single 10-second attempt. Response headers are
 * copied into the VO and scanned for update and forgot-password flags, which are saved to
 * preferences. The decoded body is stored in the VO as raw JSON text without parsing.
 */
package com.android.volley.network;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import wa.android.common.AppConfig;
import wa.android.common.network.NetworkEncodeUtil;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.prelogin.NetWorkDispatchService;
import wa.android.common.utils.PreferencesUtil;

public class WAPreLoginRequest extends AbsWARequest {

	public WAPreLoginRequest(String url, WARequestVO mWARequestVO,
			NetworkController mNetworkController) {
		this(url, mWARequestVO, mNetworkController, false);
	}

	public WAPreLoginRequest(String url, WARequestVO request,
			NetworkController networkController, boolean shouldCache) {
		this(url, request, networkController, shouldCache, Request.Priority.NORMAL);
	}

	public WAPreLoginRequest(String url, WARequestVO request,
			NetworkController networkController, boolean shouldCache,
			Request.Priority priority) {
		super(url, request, networkController);
		setShouldCache(shouldCache);
		setmPriority(priority);
		setRetryPolicy(new PreLoginRetryPolicy());
	}

	@Override
	protected Response<WARequestVO> parseNetworkResponse(
			NetworkResponse newtorkResponse) {
		Map<String, String> headers = newtorkResponse.headers;
		Response response = null;
		if (headers == null) {
			// Missing headers count as a failure; onErrorResponse matches no specific error type
			// and reports -10.
			return Response.error(new VolleyError(newtorkResponse));
		} else {
			Header[] headerList = new Header[headers.size()];
			int i = 0;
			// Reset first, so the flag is Y only when this response carries an appunuses header
			// (matched case-insensitively).
			PreferencesUtil.writePreference("forceupdate", "N");
			for (Map.Entry<String, String> h : headers.entrySet()) {
				String name = h.getKey();
				String value = h.getValue();
				headerList[i] = new BasicHeader(name, value);
				i++;

				if ("appunuses".equalsIgnoreCase(name)) {
					PreferencesUtil.writePreference("forceupdate", "Y");
				}

				if ("forgetpassword".equalsIgnoreCase(name)) {
					PreferencesUtil.writePreference("forgetpassword",
							value);

				}

				printLog(name + " : " + value, "返回数据 ： ");

				// The success result is built inside the loop, so an empty header map leaves
				// response null and null is returned.
				response = Response.success(mWARequestVO,
						HttpHeaderParser.parseCacheHeaders(newtorkResponse));
			}
			// Header order follows the map's iteration order.
			mWARequestVO.setHeaderlist(headerList);

			// body
			processPreLoginData(mWARequestVO, newtorkResponse.data);

		}
		return response;

	}

	protected void processPreLoginData(WARequestVO request, byte[] data) {

		if (data != null) {
			// Decoded with the same settings used to encode the request. Null data or a null
			// decode result leaves the VO's JSON unset.
			byte[] responseData = NetworkEncodeUtil.decode(data, getEncrypt(),
					getEncryptiontype(), getCompress(), getDpOrder());

			if (responseData != null) {

				String jsonString = null;
				try {
					jsonString = new String(responseData, "utf-8");
				} catch (UnsupportedEncodingException e) {
					Log.d(getClass().getSimpleName(), "SYS: JSON接收处理中发现不支持UTF-8");
					jsonString = new String(responseData);
				}
				request.setResponseJson(jsonString);
			}
		}

	}

	@Override
	public void onResponse(Object requestVO) {
		mListener.onRequested((WARequestVO) requestVO);
	}

	/**
	 * 添加预登录请求头
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Added every time Volley asks for headers; put overwrites, so repeated calls do not
		// duplicate entries. enterpriseid is sent empty.
		headerMap.put("apphv", "1.0");
		headerMap.put("appid", AppConfig.getAppId());
		headerMap.put("applv", "0.7");
		headerMap.put("enterpriseid", "");
		return headerMap;
	}

	@Override
	public byte[] getBody() {
		byte[] body = null;
		try {
			// The VO's JSON is only logged. The body actually sent is the dispatch service's
			// package, encoded like any other WA body.
			printLog(mWARequestVO.toJSONData().toString(), "网络请求数据 ： ");
			String body_str = NetWorkDispatchService.getInstance()
					.packageRequestBody();

			byte[] temp = body_str.getBytes("utf-8");

			body = NetworkEncodeUtil.encode(temp, getEncrypt(),
					getEncryptiontype(), getCompress(), getDpOrder());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return body;
	}
}
