/*
 * Broadcast receiver that, for any intent it receives, fetches push data again with the same
 * FetchPushData request that ModuleCRM issues after login.
 */
package wa.android.wamodulecrm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import wa.android.v63task.util.FetchPushData;

public class ReloginBusinessProcess extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 收到广播后重新拉取一次推送数据
		new FetchPushData(context).request();
	}

}
