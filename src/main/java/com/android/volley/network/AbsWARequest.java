/*
 * Base POST request that sends and receives JSON: subclasses turn the network response into a
 * WARequestVO, while this class builds headers, encodes the body, decodes replies and handles
 * errors in one place. Each setter updates a header and the matching field, so the headers
 * describe the same encryption, compression and order settings that NetworkEncodeUtil uses on the
 * body. getBody adds the session stored in preferences to each outgoing payload, and
 * parseResultFromJSON saves any session that comes back, so requests share it through preferences.
 * Errors go to onErrorResponse, which may log in again, switch the transport protocol and resend
 * through the NetworkController, or give the listener a numeric code.
 */
package com.android.volley.network;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wa.android.common.App;
import wa.android.common.network.MASessionTimeoutError;
import wa.android.common.network.NetworkEncodeUtil;
import wa.android.common.network.NetworkEncodeUtil.DataProcessOrder;
import wa.android.common.network.R;
import wa.android.common.network.RequestListener;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.login.LoginManager;
import wa.android.common.utils.JSONUtil;
import wa.android.common.utils.PreferencesUtil;
import wa.android.common.utils.TagUtil;

/**
 * Run Layer <Br/>
 * 
 * (1)提供Request子类需要的数据级别常量定义 <Br/>
 * (2)提供Header、Body、Response处理的框架逻辑 <Br/>
 * (3)提供Header、Data各个阶段处理 <Br/>
 * (4)提供统一的开发接口、统一的错误处理 <Br/>
 */

public abstract class AbsWARequest extends Request<WARequestVO> implements
		Response.Listener, Response.ErrorListener {

	private static final String PROTOCOL_CONTENT_TYPE = "application/json; charset=utf-8";

	/**
	 * getHeaders returns this map itself, so every entry put here or by a setter goes out as an
	 * HTTP header.
	 */
	protected Map<String, String> headerMap = new HashMap<String, String>();

	protected final WARequestVO mWARequestVO;

	protected final RequestListener mListener;

	/**
	 * These defaults match the values initHeaders writes: encryption on with type 1, compression
	 * off, encrypt-first order. getBody and processData both pass them to NetworkEncodeUtil.
	 */
	private boolean isEncrypt = true;
	private boolean isCompress = false;
	private int encryptiontype = 1;
	private DataProcessOrder dpOrder = DataProcessOrder.ENCRYPT_FIRST;

	private String translateversion = "1.1";

	private String translatetype = "json";

	private Priority mPriority = Priority.NORMAL;

	NetworkController mNetworkController;

	public AbsWARequest(String url, WARequestVO request,
			NetworkController networkController) {
		// No error listener is given to the base Request; errors reach onErrorResponse through the
		// deliverError override instead.
		super(Method.POST, url, null);
		mWARequestVO = request;
		mListener = request.listener;
		mNetworkController = networkController;
		// Field initializers have already run here, so the headers start out describing the
		// default settings.
		initHeaders();
	}

	@Override
	public Priority getPriority() {
		return mPriority;
	}

	public void setmPriority(Priority mPriority) {
		this.mPriority = mPriority;
	}

	public void setEncrypt(boolean isEncrypt) {
		headerMap.put("encryption", isEncrypt ? "Y" : "N");
		this.isEncrypt = isEncrypt;
	}

	public void setCompress(boolean isCompress) {
		headerMap.put("compress", isCompress ? "Y" : "N");
		this.isCompress = isCompress;
	}

	public void setEncryptiontype(String encryptiontype) {
		headerMap.put("encryptiontype", encryptiontype);
		// The header is stored before parsing, so a non-numeric value throws NumberFormatException
		// after the header has changed.
		this.encryptiontype = Integer.valueOf(encryptiontype);
	}

	public void setDpOrder(DataProcessOrder dpOrder) {
		headerMap.put("comencorder", String.valueOf(dpOrder));
		this.dpOrder = dpOrder;
	}

	public void setTranslateversion(String translateversion) {
		headerMap.put("translateversion", translateversion);
		this.translateversion = translateversion;
	}

	public void setTranslatetype(String translatetype) {
		headerMap.put("translatetype", translatetype);
		this.translatetype = translatetype;
	}

	public boolean getEncrypt() {
		return isEncrypt;
	}

	public boolean getCompress() {
		return isCompress;
	}

	public int getEncryptiontype() {
		return encryptiontype;
	}

	public DataProcessOrder getDpOrder() {
		return dpOrder;
	}

	private void initHeaders() {
		headerMap.put("compress", "N");
		headerMap.put("encryption", "Y");
		headerMap.put("encryptiontype", "1");
		headerMap.put("translatetype", "json");
		headerMap.put("translateversion", "1.1");
		// comencorder is written only when compression and encryption are both on; OTHER_ORDER
		// becomes -1 and any other order becomes its ordinal.
		if (isCompress && isEncrypt) {
			headerMap.put(
					"comencorder",
					dpOrder == DataProcessOrder.OTHER_ORDER ? "-1" : String
							.valueOf(dpOrder.ordinal()));
		}
		headerMap.put("contaiver", "N");
	}

	/**
	 * 解析网络返回头信息、返回数据、准备行程可以给ui/reponse使用的数据VO
	 */
	@Override
	protected abstract Response<WARequestVO> parseNetworkResponse(
			NetworkResponse response);

	@Override
	protected void deliverResponse(WARequestVO response) {
		onResponse(response);
	}

	@Override
	public void deliverError(VolleyError error) {
		onErrorResponse(error);
	}

	/**
	 * 统一错误处理<br/>
	 */

	@Override
	public void onErrorResponse(VolleyError error) {
		// On a session timeout, ReloginRequestListener logs in again and carries this request's
		// URL and VO, unless the notrelogin preference is Y, in which case a toast is shown and
		// the login screen opens.
		if (error instanceof MASessionTimeoutError) {
			if (!PreferencesUtil.readPreference(
					mNetworkController.getContext(), "notrelogin").equals("Y")) {
				LoginManager.getInstance(mNetworkController.getContext())
						.requestRelogin(
								new ReloginRequestListener(
										((App) mNetworkController.getContext())
												.getContext(), getUrl(),
										mWARequestVO));
			} else {
				Toast.makeText(mNetworkController.getContext(),
						R.string.sessionTimeOutPleaseRelogin,
						Toast.LENGTH_SHORT).show();
				LoginManager.getInstance(mNetworkController.getContext())
						.transferLoginActivity(mWARequestVO);
			}
		} else if (error instanceof TimeoutError) {
			mListener.onRequestFailed(10000);
		} else if (error instanceof NoConnectionError) {
			// SSL failures are told apart by message text. "handshake failure" reports 10000,
			// "unknown protocol" or "Handshake failed" switches to plain HTTP and resends, and any
			// other text reports 9999.
			if (error.getMessage().contains(
					"javax.net.ssl.SSLHandshakeException")) {
				if (error.getMessage().contains("handshake failure")) {
					mListener.onRequestFailed(10000);
				} else if (error.getMessage().contains("unknown protocol")
						|| error.getMessage().contains("Handshake failed")) {
					HttpHandler.getInstance(mNetworkController.getContext())
							.setTransportProtocol(HttpHandler.HTTP);
					// Only WABusinessRequest and WAPreLoginRequest are resent; any other subclass
					// gets no callback on this path.
					if (this instanceof WABusinessRequest) {
						mNetworkController.request(getUrl(), mWARequestVO);
					} else if (this instanceof WAPreLoginRequest) {
						mNetworkController.preLoginRequest(getUrl(),
								mWARequestVO.listener);
					}
				} else {
					mListener.onRequestFailed(9999);
				}
			} else {
				mListener.onRequestFailed(9999);
			}

		} else if (error instanceof ServerError) {
			// A 400 status on a URL that does not start with HttpHandler.HTTPS switches the
			// transport to HTTPS and resends the same VO. Any other server error reports 8888.
			if (error.networkResponse.statusCode == 400
					&& !getUrl().startsWith(HttpHandler.HTTPS)) {
				HttpHandler.getInstance(mNetworkController.getContext())
						.setTransportProtocol(HttpHandler.HTTPS);
				if (this instanceof WABusinessRequest) {
					mNetworkController.request(getUrl(), mWARequestVO);
				} else if (this instanceof WAPreLoginRequest) {
					mNetworkController.preLoginRequest(getUrl(),
							mWARequestVO.listener);
				}
			} else {
				mListener.onRequestFailed(8888);
			}
		} else {
			mListener.onRequestFailed(-10);
		}
	}

	@Override
	public String getPostBodyContentType() {
		return getBodyContentType();
	}

	@Override
	public byte[] getPostBody() {
		return getBody();
	}

	@Override
	public String getBodyContentType() {
		return PROTOCOL_CONTENT_TYPE;
	}

	/**
	 * 附加session后编码请求体<br/>
	 * 
	 */
	@Override
	public synchronized byte[] getBody() {
		// Stays null if UTF-8 conversion or JSON handling throws.
		byte[] body = null;
		try {

			JSONObject toSend = mWARequestVO.toJSONData();
			// The session is added before serializing so that it is encoded with the payload. The
			// order JSON, UTF-8 bytes, encode is reversed in processData.
			appendSession(toSend);
			String jsonString = toSend.toString();

			printLog(jsonString, "网络请求数据 ： ");

			byte[] temp = jsonString.getBytes("utf-8");

			body = NetworkEncodeUtil.encode(temp, isEncrypt, encryptiontype,
					isCompress, dpOrder);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return body;
	}

	private void appendSession(JSONObject toSend) throws JSONException {

		String session = PreferencesUtil.readPreference(
				mNetworkController.getContext(), "SESSION_ID");

		// With no stored session the body goes out without one. Otherwise the stored text must
		// parse as a JSON object and the payload must hold a wacomponents object, or a
		// JSONException ends getBody.
		if (session == null || session.length() == 0) {
			return;
		}

		JSONObject jsonSession = new JSONObject(session);
		toSend.getJSONObject("wacomponents").put("session", jsonSession);

	}

	/**
	 * 返回请求头
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headerMap;
	}

	/**
	 * Returns true once a header key equals "Sessiontimout" exactly (case-sensitive), whatever its
	 * value.
	 */
	protected boolean processHeaders(Map<String, String> allheaders) {

		boolean hasTimeout = false;

		Set<Map.Entry<String, String>> entrys = allheaders.entrySet();

		for (Map.Entry<String, String> entry : entrys) {
			if ("Sessiontimout".equals(entry.getKey())) {
				hasTimeout = true;
				break;
			}
		}

		return hasTimeout;
	}

	protected void processData(WARequestVO request, byte[] data)
			throws JSONException {

		// Uses the same four settings as getBody, so the reply is decoded the way the request was
		// encoded.
		byte[] responseData = NetworkEncodeUtil.decode(data, isEncrypt,
				encryptiontype, isCompress, dpOrder);

		String jsonString = null;
		try {
			jsonString = new String(responseData, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Log.d(getClass().getSimpleName(), "SYS：JSON接收处理中发现不支持UTF-8");
			// Falls back to the platform's default charset.
			jsonString = new String(responseData);
		}
		printLog(jsonString, "返回数据 ： ");

		JSONObject jsonobject = new JSONObject(jsonString);
		// 解析数据部分
		parseResultFromJSON(request, jsonobject);
	}

	/**
	 * 按3000字符分段打印日志，避免单条日志过长
	 */
	protected void printLog(String log, String tag) {
		// For length 7000, the tagged first piece covers 0–3000, the loop logs 3000–6000 and stops
		// at i=9000, and the last call logs 6000–7000. For 4000, the loop never runs and the last
		// call logs 3000–4000.
		if (log != null) {
			int size = 3000;
			int i = size;
			int length = log.length();
			if (length < i) {
				Log.d(TagUtil.generateNetworkTag(this), tag + log);
			} else {
				Log.d(TagUtil.generateNetworkTag(this),
						tag + log.substring(0, i));
				for (i = size + 3000; i < length; i += size)
					Log.d(TagUtil.generateNetworkTag(this),
							log.substring(i - size, i));
				Log.d(TagUtil.generateNetworkTag(this),
						log.substring(i - size, length));
			}
		}
	}

	public void parseResultFromJSON(WARequestVO request, JSONObject jsonobject) {

		try {
			// A missing wacomponents or wacomponent throws JSONException, which is only printed,
			// so request stays unparsed.
			JSONObject root = jsonobject.getJSONObject("wacomponents");

			JSONObject session = JSONUtil.getJSONObject(root, "session");

			// The returned session is saved before wacomponent is read, so the next getBody sends
			// it even if parsing fails later.
			if (session != null) {
				PreferencesUtil.writePreference(mNetworkController.getContext(),
						"SESSION_ID", session.toString());
			}
			JSONArray wacomponent = root.getJSONArray("wacomponent");
			request.parseFromJSON(wacomponent);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
