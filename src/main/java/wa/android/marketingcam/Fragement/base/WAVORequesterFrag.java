/*
 * Abstract base for request helpers that hold a host fragment, a Handler and a message owner id.
 * Both request methods record the url and forward to the fragment's request. Subclasses implement
 * onRequested and report results as Messages built with makeMessage, while the default
 * onRequestFailed shows a toast for known codes and posts MSG_REQUEST_FAILED.
 */
package wa.android.marketingcam.Fragement.base;

import android.os.Handler;
import android.os.Message;

import com.galnovex.utils.R;

import wa.android.common.network.RequestListener;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;

public abstract class WAVORequesterFrag implements RequestListener {
	public static final int MSG_REQUEST_FAILED = -10;
	public static final int MSG_DATA_FAILED = -20;
	protected BaseFragement context = null;
	protected String compomentId;
	protected Handler handler = null;
	protected int msgId = -1;
	private WARequestVO requestVO;

	public WAVORequesterFrag(BaseFragement context, Handler handler,
			int msgowner) {
		this.context = context;
		this.handler = handler;
		msgId = msgowner;
	}

	
	@Override
	public abstract void onRequested(WARequestVO vo);

	/**
	 * Builds a fresh Message with only what and obj set; arg1 and arg2 stay 0 unless the caller
	 * sets them.
	 */
	public Message makeMessage(int msgId, Object obj) {
		Message msg = new Message();
		msg.what = msgId;
		msg.obj = obj;
		return msg;
	}

	private String url;

	public void request(String url, String componentId, WAReqActionVO actionVO,
			RequestListener listener) {
		this.url = url;
		context.request(url, componentId, actionVO, listener);
	}
	
	public void request(String url, WARequestVO requestVO) {
		this.requestVO = requestVO;
		this.url = url;
		context.request(url, requestVO);
	}
	@Override
	public void onRequestFailed(int code) {
		// 10000: 请求超时, 9999: 网络不可用, 8888: 服务器系统错误
    	if(code==10000)
    	{
    		// Only the timeout case also hides the progress indicator.
    		context.toastMsg("请求超时");
    		context.hideProgress();	
    	}
    	else if(code==9999)
    	{
    		context.toastMsg(R.string.networkUnavailable);	
    	}
    	else if(code==8888) 
    	{
    		context.toastMsg(R.string.serverSystemError);
    	}
		
		// Posted for every failure code, including codes that show no toast.
		Message msg = makeMessage(MSG_REQUEST_FAILED, null);
		handler.sendMessage(msg);
	}
	public BaseFragement getContext() {
		return context;
	}

}
