/*
 * Broadcast receiver that, for any broadcast it gets, reads the saved service setting through
 * WAPollConfigUtil.getServiceConfig and passes that value straight to setServiceRunning, so the
 * running state follows the stored configuration.
 */
package wa.android.libs.poll.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import wa.android.libs.poll.WAPollConfigUtil;

public class RStart  extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isStart=WAPollConfigUtil.getServiceConfig(context);
        WAPollConfigUtil.setServiceRunning(context, isStart);
    }
}
