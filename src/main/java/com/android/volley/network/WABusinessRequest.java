/*
 * Ordinary business request. A session-timeout header turns the response into an
 * MASessionTimeoutError, which AbsWARequest answers with a relogin. Otherwise the body is decoded
 * and parsed into the request's own VO, and that same object is delivered to the listener.
 */
package com.android.volley.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;

import wa.android.common.network.MASessionTimeoutError;
import wa.android.common.network.WARequestVO;

@SuppressWarnings("rawtypes")
public class WABusinessRequest extends AbsWARequest {

	public WABusinessRequest(String url, WARequestVO request,
			NetworkController networkController) {
		this(url, request, networkController, false);
	}

	public WABusinessRequest(String url, WARequestVO request,
			NetworkController networkController, boolean shouldCache) {
		this(url, request, networkController, shouldCache, Request.Priority.NORMAL);
	}

	public WABusinessRequest(String url, WARequestVO request,
			NetworkController networkController, boolean shouldCache,
			Request.Priority priority) {
		super(url, request, networkController);
		// The shorter constructors turn caching off and use NORMAL priority.
		setShouldCache(shouldCache);
		setmPriority(priority);
	}

	@Override
	protected Response<WARequestVO> parseNetworkResponse(
			NetworkResponse newtorkResponse) {
		// Checked before the body, so a timed-out session's data is never parsed.
		boolean isSessionTimeout = processHeaders(newtorkResponse.headers);
		if (isSessionTimeout) {
			return Response.error(new MASessionTimeoutError(
					"MA responded a session timeout error!"));
		} else {
			try {

				// Fills mWARequestVO in place; the success result carries that instance and the
				// Volley cache headers.
				processData(mWARequestVO, newtorkResponse.data);
				return Response.success(mWARequestVO,
						HttpHeaderParser.parseCacheHeaders(newtorkResponse));
			} catch (JSONException e) {
				// parseResultFromJSON catches its own JSON errors, so this path is reached only
				// when the decoded text is not a JSON object.
				return Response.error(new ParseError(e.getCause()));
			}
		}
	}

	@Override
	public void onResponse(Object requestVO) {
		mListener.onRequested((WARequestVO) requestVO);
	}
}
