/*
 * Callback for the result of a network request. A failure is reported as one of these integer
 * codes: 0 is the generic failure, 5 a session timeout and 10 a failed automatic login.
 */
package wa.android.common.network;

/**
 * 网络请求监听器
 */
public interface RequestListener {

	public final static int REQUEST_FAILED_WITHOUTTOAST = -1;//请求失败
	public final static int REQUEST_FAILED_WRONGURL = 1;//	请求的URL是不合法的
	public final static int REQUEST_FAILED_TIMEOUT = 2;//请求超时
	public final static int REQUEST_FAILED_CONNECTION = 3;//网络连接错误
	public final static int REQUEST_FAILED_DATA = 4;//请求失败
	public final static int REQUEST_FAILED_SESSIONTIMEOUT = 5;//请重新登录
	public final static int REQUEST_FAILED = 0;//请求失败
	public final static int REQUEST_FAILED_RELOGIN_ERROR = 10; //自动登录失败标识
	/**
	 * 请求成功
	 */
	public void onRequested(WARequestVO vo);
	
	/**
	 * 请求失败
	 */
	public void onRequestFailed(int errorCode);
	
}
