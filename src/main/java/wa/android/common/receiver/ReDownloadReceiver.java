/*
 * Restarts an update download when the broadcast arrives. It reads the AppUpdateInfo extra from
 * the intent and hands it to the Baidu update SDK, together with a fresh UpdateDownloadCallback
 * bound to the same info.
 */
package wa.android.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;

import wa.android.common.dialog.UpdateDownloadCallback;

public class ReDownloadReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // 获得传送过来的参数，必须要有这个appUpdateInfo参数，它保存有下载地址那些信息，再次下载还要用
    com.baidu.autoupdatesdk.AppUpdateInfo appUpdateInfo = (AppUpdateInfo) intent.getExtras().get("appUpdateInfo");
    // 重新开始下载，新实例化监听器
    BDAutoUpdateSDK.cpUpdateDownload(context, appUpdateInfo, new UpdateDownloadCallback(context,appUpdateInfo));
  }
}
