package wa.android.libs.commonform.dataprovider;

import android.os.Handler;
import android.os.Message;

import wa.android.common.activity.BaseActivity;

/**
 * A business request whose results go, as messages, to the screen's Handler: the subclasses send
 * their parsed answers with {@link #makeMessage}; a failed transport is shown and sent as
 * message -10 with the failure code in arg1.
 */
public abstract class WAVORequester extends com.android.volley.network.WAVORequester {

	protected Handler handler;

	/** The message id the screen gave for the answer. */
	protected int msgId;

	public WAVORequester(BaseActivity context, Handler handler, int msgId) {
		super(context);
		this.handler = handler;
		this.msgId = msgId;
	}

	public BaseActivity getContext() {
		return context;
	}

	@Override
	public void onRequestFailed(int failureCode) {
		super.onRequestFailed(failureCode);
		if (handler != null) {
			Message msg = makeMessage(-10, null);
			msg.arg1 = failureCode;
			handler.sendMessage(msg);
		}
	}
}
