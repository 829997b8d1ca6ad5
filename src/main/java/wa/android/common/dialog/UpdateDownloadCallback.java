/*
 * Receives download events from the Baidu auto-update SDK and mirrors them in a single
 * notification with a custom layout. onStart must come first, because it creates the manager, the
 * notification and its RemoteViews. onPercent, onDownloadComplete and onFail then update that
 * notification and repost it under the same id, so the entry is replaced rather than duplicated.
 * On completion the progress bar gives way to completion text, a click broadcast carrying the APK
 * path is attached, and installation starts. On failure the click broadcast carries the update
 * info so the download can be retried.
 */
package wa.android.common.dialog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;

import wa.android.common.network.R;

public class UpdateDownloadCallback implements CPUpdateDownloadCallback {

	/**
	 * Every notify call uses this one id, so each later state overwrites the same notification.
	 */
	public static int UPDATE_NOTICE_ID=123458768;
	
	private static final String CLICK_ACTION="wa.android.common.receiver.UpdateRecevier.CLICK";
	
	private static final String REDOWNLOAD="wa.android.common.receiver.UpdateRecevier.REDOWNLOAD";
	
	private Notification notification;
	
	private NotificationManager notificationManager;
	
	private Context context;
	
	private AppUpdateInfo appUpdateInfo;
	
	RemoteViews contentView;
	
	/**
	 * This constructor leaves context and appUpdateInfo null, and onStart dereferences both, so an
	 * instance used for a download needs the two-argument constructor.
	 */
	public UpdateDownloadCallback() {
		
	}
	
	public UpdateDownloadCallback(Context context,AppUpdateInfo appUpdateInfo) {
		this.context=context;
		this.appUpdateInfo=appUpdateInfo;
	}

	@Override
	public void onStart() {
		createNotification();
	}
	
	private void createNotification(){
		notificationManager=(NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification=new Notification();
		
		notification.icon=R.drawable.logo;
		notification.when=System.currentTimeMillis();
		// FLAG_AUTO_CANCEL makes the notification clear itself when tapped.
		notification.flags=Notification.FLAG_AUTO_CANCEL;
		
		contentView=new RemoteViews(context.getPackageName(), R.layout.notification_item);
		contentView.setImageViewResource(R.id.notificationImage, R.drawable.logo);
		contentView.setTextViewText(R.id.notificationTitle, appUpdateInfo.getAppSname());
		// The progress bar starts visible and the completion text hidden; completion and failure
		// swap these two.
		contentView.setViewVisibility(R.id.notificationProgress,View.VISIBLE);
		
		contentView.setViewVisibility(R.id.completeText,View.GONE);
		
		notification.contentView=contentView;
		
		Intent intent=new Intent("android.intent.action.MAIN");
		
		PendingIntent contentIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_NO_CREATE);
		notification.contentIntent=contentIntent;
		
		notificationManager.notify(UPDATE_NOTICE_ID, notification);
	}

	@Override
	public void onPercent(int percent, long rcvLen, long fileSize) {
		// The size label counts whole megabytes by integer division: 5,767,168 bytes / 1024 / 1024
		// gives "5M", and any file under 1 MiB shows "0M".
		notification.contentView.setTextViewText(R.id.notificationPercent, fileSize/1024/1024+"M");
		// The progress is drawn against a maximum of 100, so percent is taken to lie in 0..100.
		notification.contentView.setProgressBar(R.id.notificationProgress, 100, percent, false);
		
		notificationManager.notify(UPDATE_NOTICE_ID, notification);
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDownloadComplete(String apkPath) {
		notification.contentView.setViewVisibility(R.id.notificationProgress,View.GONE);
		notification.contentView.setViewVisibility(R.id.completeText, View.VISIBLE);
		
		Intent intentClick=new Intent();
		intentClick.setAction(CLICK_ACTION);
		intentClick.putExtra("apkPath", apkPath);

		// FLAG_ONE_SHOT means this click broadcast can be sent only once.
		PendingIntent pendingIntent=PendingIntent.getBroadcast(context, 0, intentClick, PendingIntent.FLAG_ONE_SHOT);
		notification.contentView.setOnClickPendingIntent(R.id.updateNotification, pendingIntent);
		
		notificationManager.notify(UPDATE_NOTICE_ID, notification);
		
		// install
		BDAutoUpdateSDK.cpUpdateInstall(context.getApplicationContext(), apkPath);
	}

	@Override
	public void onFail(Throwable throwable, String message) {
		notification.contentView.setViewVisibility(R.id.notificationProgress, View.GONE);
		notification.contentView.setViewVisibility(R.id.completeText,View.VISIBLE);
		
		Intent intentClick=new Intent();
		intentClick.setAction(REDOWNLOAD);
		intentClick.putExtra("appUpdateInfo", appUpdateInfo);
		
		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching pending intent, so a
		// retry always delivers the latest update info.
		PendingIntent pendingIntent=PendingIntent.getBroadcast(context, 0, intentClick, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentView.setOnClickPendingIntent(R.id.updateNotification, pendingIntent);
		notification.contentView.setTextViewText(R.id.completeText, context.getResources().getText(R.string.pleasedownloadagain));
		
		notificationManager.notify(UPDATE_NOTICE_ID, notification);
	}

}
