/*
 * Runs one FetchPushData request per start command and then stops; it offers no binding.
 */
package wa.android.libs.poll;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import wa.android.v63task.util.FetchPushData;

/**
 * The service that the poll alarm (WAPollConfigUtil, every POLL_TIME) starts: each start runs one
 * poll round (FetchPushData: asks the push servlet for the user's new messages and shows each as a
 * notification that opens NotificationActivity).
 */
public class WAPollService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new FetchPushData(this).request();
		// stopSelf with this startId stops the service only if no newer start has arrived;
		// START_NOT_STICKY keeps the system from restarting it after it is killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
