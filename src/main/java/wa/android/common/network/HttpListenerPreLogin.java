/*
 * Forwards each HTTP outcome straight to the request's own listener. Success passes the request
 * object and failure passes the reason code, while headers, body and local requests are ignored.
 */
package wa.android.common.network;

import org.apache.http.Header;

/**
 * 预登陆请求监听器
 */
public class HttpListenerPreLogin implements HttpListener {

	protected HttpListenerPreLogin(){
		
	}
	
	@Override
	public void OnHttpOK(WARequestVO vo, Header[] allHeaders, byte[] responseBody) {
		
		vo.listener.onRequested(vo);
		
	}

	@Override
	public void OnHttpFailed(WARequestVO vo, int failReason){
		
		vo.listener.onRequestFailed(failReason);
		
	}

	@Override
	public void onLocalRequest(WARequestVO requestVO, String compress) {
		
	}

}
