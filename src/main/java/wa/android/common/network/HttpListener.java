package wa.android.common.network;

import org.apache.http.Header;

/**
 * http请求监听器
 */
public interface HttpListener {

	/**
	 * 网络访问成功
	 * @param responseBody http返回实体的二进制内容（未解密）
	 */
	public void OnHttpOK(WARequestVO vo, Header[] allHeaders, byte[] responseBody);
	
	/**
	 * 网络访问失败
	 * @param failReason 失败原因
	 */
	public void OnHttpFailed(WARequestVO vo, int failReason);
	
	/**
	 * Only some listeners act on this callback; the pre-login listener leaves it empty.
	 */
	public void onLocalRequest(WARequestVO requestVO, String compress);
	
}
