/*
 * Runs the push client as a sticky service. onCreate registers NotificationReceiver for the
 * show-notification broadcast, creates the XmppManagerPool and connects it, then schedules a
 * heartbeat on the main-looper handler. Bound clients reach the pool through a Messenger on that
 * same handler, so pool calls from messages and from the heartbeat never run concurrently.
 * onDestroy undoes the setup.
 */
package wa.androidpn.client;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

/**
 * The push service: keeps a connection to each push server of the apps registered on this
 * device (XmppManagerPool), shows their messages (NotificationReceiver) and sends a heartbeat
 * every minute. Bound clients send message 1 (Bundle APPID, PUSHIP, pushstate: an app's push
 * switched) and message 2 (obj: a push server address to connect again).
 */
public class NotificationService extends Service {

	static final long HEARTBEAT_INTERVAL = 60 * 1000;

	private XmppManagerPool pool;

	private NotificationReceiver receiver;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive before onCreate has set pool are dropped.
			if (pool == null) {
				return;
			}
			if (msg.what == 1) {
				Bundle data = msg.getData();
				pool.stateChanged(data.getString("APPID"), data.getString("pushstate"), data.getString("PUSHIP"));
			} else if (msg.what == 2 && msg.obj instanceof String) {
				pool.reloadPushInfo((String) msg.obj);
			}
		}
	};

	private final Messenger messenger = new Messenger(handler);

	/**
	 * Each run sends a heartbeat, calls connect again, and then reposts itself. One post in
	 * onCreate therefore keeps it going until onDestroy removes the callback.
	 */
	private final Runnable heartbeat = new Runnable() {
		@Override
		public void run() {
			if (pool != null) {
				pool.sendHeartBeat();
				pool.connect();
			}
			handler.postDelayed(this, HEARTBEAT_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new NotificationReceiver();
		registerReceiver(receiver, new IntentFilter(Constants.ACTION_SHOW_NOTIFICATION));
		pool = new XmppManagerPool(this);
		pool.connect();
		handler.postDelayed(heartbeat, HEARTBEAT_INTERVAL);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (pool != null) {
			pool.connect();
		}
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate again and reconnects.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		String ip = intent == null ? null : intent.getStringExtra("ip");
		// Reloads only when the pool has no manager for this address yet, so binding again for a
		// known server leaves its connection alone.
		if (ip != null && pool != null && pool.getXmppManager(ip) == null) {
			pool.reloadPushInfo(ip);
		}
		return messenger.getBinder();
	}

	public XmppManagerPool getXmppManagerPool() {
		return pool;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(heartbeat);
		if (pool != null) {
			pool.disconnect();
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
}
