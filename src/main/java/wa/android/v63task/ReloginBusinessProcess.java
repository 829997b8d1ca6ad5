package wa.android.v63task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import wa.android.v63task.util.FetchPushData;

/***
 * Fetches pending push data when the broadcast is received.
 */
public class ReloginBusinessProcess extends BroadcastReceiver{

	/**
	 * Any broadcast routed here starts a fresh push-data request with the receiving context.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		FetchPushData fetchpushdata=new FetchPushData(context);
		fetchpushdata.request();
	}

}
