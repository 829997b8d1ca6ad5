/*
 * A requester that keeps a component id and a map of action names to values for subclasses. A
 * successful request does nothing here. A failure sends the handler a message made by makeMessage
 * with -10 and no payload, carrying the failure reason in arg1.
 */
package wa.android.libs.baseclass;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WARequestVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;

/**
 * 虚拟化的VO获取，目的是为了不用每个功能都写一个VO Provider
 * 
 * 任何可流程化的东西需要虚拟的话，可以统一使用本类
 */

public class WAProvider extends WAVORequester {

	protected String componentID;
	protected Map<String, String> actions;// action type name -> value
	
	public WAProvider(BaseActivity context, Handler handler, int msgProcCode, String componentid, Map<String, String> actions) {
		super(context, handler, msgProcCode);
		componentID = componentid;
		this.actions = actions;
	}
	
	@Override
	public void onRequested(WARequestVO vo) {
	}

	@Override
	public void onRequestFailed(int failedReasonID) {
		Message msg = makeMessage(-10, null);
		msg.arg1 = failedReasonID;
		handler.sendMessage(msg);
	}
}
