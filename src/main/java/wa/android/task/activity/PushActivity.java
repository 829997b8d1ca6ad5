/*
 * Entry point for taps on push notifications. If the app is not running it opens the welcome
 * screen, and if the user is not logged in it opens the login screen. Otherwise it hands the
 * notification intent to a processor class named in the intent. Every branch finishes this
 * activity.
 */
package wa.android.task.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import wa.android.common.App;
import wa.android.common.activity.LoginActivity;
import wa.android.common.activity.WelcomeActivity;
import wa.android.libs.push.interfaces.NewNotificationProcessor;
import wa.androidpn.client.LogUtil;

/**
 * 消息推送跳转类
 *
 */
public class PushActivity extends Activity {
	
	static String logtag = LogUtil.makeLogTag(PushActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		App application = (App) getApplication();
		if (application.isRunning()) { // app运行
			Log.d(logtag, "Running");
			if (application.isLogin()) { // 登录
				Log.d(logtag, "Loged in");
				// finish only schedules closing, so getIntent still works in process, which runs
				// right after.
				this.finish();
				process();		
			} else {					// 没有登录
				Log.d(logtag, "Not Loged in");
				Intent welcome = new Intent(this, LoginActivity.class);
				this.startActivity(welcome);
				this.finish();
			}
		} else {						// app没有运行
			Log.d(logtag, "Not Running");
			Intent welcome = new Intent(this, WelcomeActivity.class);
			this.startActivity(welcome);
			this.finish();
		}

	}
	
	public void process() {
		Log.d("pushactivity", "onCreate()...");
		Intent intent = getIntent();
		// The "NOTIFICATION" extra names a NewNotificationProcessor class, created through its
		// no-argument constructor. If the lookup or creation fails, the error is printed and
		// nothing is processed.
		String className = intent.getStringExtra("NOTIFICATION");
		NewNotificationProcessor processer = null;
		try {
			processer =   (NewNotificationProcessor) Class.forName(className).newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		if (processer != null) {
			processer.processNotificationIntent(intent, ((App) getApplication()).getTopActivity());
		}
	}
}
