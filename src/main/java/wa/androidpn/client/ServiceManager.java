/*
 * Controls this app's NotificationService: starting, binding, messaging and stopping it. Binding
 * stores a Messenger through the ServiceConnection, and later calls send through that Messenger.
 * pushStateChanged sends nothing until the bind has connected. Messages use what code 1 for a push
 * state change and 2 for a new ip.
 */
package wa.androidpn.client;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

/**
 * 推送消息服务
 */
public final class ServiceManager {
	private static final String LOGTAG = LogUtil.makeLogTag(ServiceManager.class);
	private SharedPreferences sharedPrefs;
	private Context context;
	/**
	 * 与推送服务通信的Messenger，绑定成功后赋值
	 */
	public Messenger clientMessenger;
	/**
	 * 标记推送服务是否已启动
	 */
	private volatile boolean start=false;
	/**
	 * clientMessenger is cleared on disconnect, so the next startBindService binds again instead
	 * of sending to a service that is gone.
	 */
	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			clientMessenger=null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			clientMessenger=new Messenger(service);
		}
	};

	/**
	 * Constructor.
	 */
	public ServiceManager(Context context) {
		this.context = context;
	}
	
	/**
	 * 启动当前应用的推送服务
	 */
	public void startService(){
		Intent intent=new Intent();
		intent.setClass(context, NotificationService.class);
		context.startService(intent);
		start=true;
	}

	/**
	 * 绑定推送服务。
	 * 这里的ip，为当前程序中需要连接的ip
	 */
	public void startBindService(String ip){
		// Binding happens only while no Messenger is held, and the ip travels in the bind intent's
		// extras. Once bound, the ip is sent as message 2 instead. A second call made before
		// onServiceConnected runs binds again, because clientMessenger is still null.
		if(clientMessenger==null){
			Intent intent=new Intent();
			intent.putExtra("ip", ip);
			intent.setClass(context, NotificationService.class);
			context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
		}else{
			//已绑定时，通知服务重置ip
			Message message = new Message();
			message.what = 2;
			message.obj=ip;
			try {
				clientMessenger.send(message);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		start=true;
	}
	
	/**
	 * 判断程序wa.pushservice是否启动
	 * @return
	 */
	private boolean isPushServiceRunning() {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager)context.getSystemService
		(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList
		= activityManager.getRunningServices(100);
		for (int i=0; i<serviceList.size(); i++) {
			if (serviceList.get(i).process.equals("wa.pushservice")) {
				isRunning = true;
				break;
			}
		}
		Log.d("isRunning","" + isRunning);
		return isRunning;
	}
	/**
	 * 停止当前应用的推送服务
	 */
	public void stopService() {
		// Stopping does not undo a bind: while conn stays bound with BIND_AUTO_CREATE, Android
		// keeps the service running.
		Intent intent =new Intent();
		intent.setClass(context, NotificationService.class);
		context.stopService(intent);
	}
	/**
	 * 推送状态变化时，向服务发送消息
	 * @param state
	 */
	public void pushStateChanged(String appid,String puship,String state){
		// Message 1 carries the appid, push ip and state in its Bundle rather than in obj.
		Message message = new Message();
		message.what = 1;
		Bundle bundle=new Bundle();
		bundle.putString("APPID", appid);
		bundle.putString("PUSHIP", puship);
		bundle.putString("pushstate", state);
		message.setData(bundle);
		// The field is read once, so the null check and the send use the same reference even if
		// onServiceDisconnected clears it in between.
		Messenger messenger = clientMessenger;
		if (messenger == null) {
			return;
		}
		try {
			messenger.send(message);
		} catch (RemoteException e) {
			Log.d(LOGTAG,e.getStackTrace().toString());
		}
	}
}
