/*
 * Polls a push server once per request() call and turns each returned message into a system
 * notification. request() reads the saved login sessions, collects the user id and service code of
 * each one, and sends a silent request with this object as listener, so the network layer answers
 * through onRequested or onRequestFailed. On success, the app's existing notifications are cleared
 * and each message is posted through dealPollDataVO, with sound and vibration only for the first
 * list entry. One per-instance counter supplies both the notification id and the PendingIntent
 * request code.
 */
package wa.android.v63task.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.AppConfig;
import wa.android.common.network.Network;
import wa.android.common.network.RequestListener;
import wa.android.common.network.ServiceInfo;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.constants.CommonServers;
import wa.android.libs.poll.NotificationActivity;
import wa.android.libs.poll.data.DeviceInfoVO;
import wa.android.libs.poll.data.PollDataVO;
import wa.android.module.v63task.R;
import wa.android.pushbadge.utils.BadgeNotificationUtil;

public class FetchPushData implements RequestListener {
    protected static final String PUSH_COMPONENT_ID = "WA00005";

    protected static final String PUSH_SERVER_SERVLET = "/servlet/wareadpushservlet";

    protected static final String PUSH_ACTION_TYPE = "readpushmsg";

    protected Network networkInstance;

    /**
     * Random start in the range 0 to 99999999, advanced after each posted notification, so
     * successive messages from one instance get distinct ids, for example 4711 then 4712.
     */
    private int notifyid = (int) (Math.random() * 100000000);

    private Context context;

    public FetchPushData(Context context){
        this.context = context;
    }

    public void request() {
        Log.d("SimplePoll", "轮询onStart");
        Log.d("SimplePoll", "轮询服务启动");
        Log.d("SimplePoll", "轮询配置读取");
        SavedLoginConfig config = SavedLoginConfig.getInstance(context.getApplicationContext());
        String sessionData = config.getLoginSession4Poll();
        config.getUrl();
        // Both lists are filled in step, so index k of usrid and serviceCode belongs to the same
        // saved service; no saved sessions gives two empty lists.
        List<ServiceInfo> serviceInfos = ServiceInfo.fromJSONArray(sessionData);
        ArrayList<String> usrid = new ArrayList<String>();
        ArrayList<String> serviceCode = new ArrayList<String>();
        for (ServiceInfo info : serviceInfos) {
            usrid.add(info.usrid);
            serviceCode.add(info.servicecode);
        }
        networkInstance = Network.getInstance(context);
        String serverUrl = CommonServers.getServerAddress(context) + PUSH_SERVER_SERVLET;
        WAReqActionVO requestAction = new WAReqActionVO(PUSH_ACTION_TYPE);
        requestAction.addPar("usrid", usrid);
        requestAction.addPar("servicecode", serviceCode);
        requestAction.addPar("usrcode", config.getUserName());
        requestAction.addPar("appid", AppConfig.getAppId());
        requestAction.addPar("deviceid", new DeviceInfoVO(context).toString());
        // Passing this makes the network layer call back into onRequested or onRequestFailed
        // below.
        WARequestVO request = new WARequestVO(this);
        request.addWAActionVO(PUSH_COMPONENT_ID, requestAction);
        Log.d("SimplePoll", "轮询工作重新启动");
        networkInstance.requestSilence(serverUrl, request);
    }

    @Override
    public void onRequested(WARequestVO vo) {
        // Reads action 0 under the push component id, the single action that request() adds.
        WAReqActionVO action = vo.getReqActionVO(PUSH_COMPONENT_ID, 0);
        WAResActionVO res = action.resActionVO;
        // Flag 0 is the only success path; any other flag just logs the server's desc.
        switch (res.flag) {
            case 0: {
                WAResStructVO struct = res.responseList.get(0);
                // Takes the first response struct and its first return value as a map; a
                // differently shaped reply fails on these casts.
                Map<String, Object> retValueMap = (Map<String, Object>) struct.returnValue.get(0);

                List<Map<String, String>> pollDataList = (List<Map<String, String>>) retValueMap.get("pushreturn");
                // A missing "pushreturn" key posts nothing and leaves earlier notifications in
                // place.
                if (pollDataList == null) {
                    Log.d("SimplePoll", "轮询正常：无数据");
                } else {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Clearing first makes the new list replace what is shown instead of adding to
                    // it.
                    notificationManager.cancelAll();
                    // Runs from last to first so index 0 is posted last; with three entries, 2 and
                    // 1 post silently, then 0 posts with sound and vibration.
                    for (int i = pollDataList.size() - 1; i >= 0; i--) {
                        Map<String, String> pushData = pollDataList.get(i);
                        PollDataVO dataVO = new PollDataVO(pushData);
                        if (i == 0) {
                            // 第一个数据展示提示音响+振动+推送
                            dealPollDataVO(dataVO, true);
                        } else {
                            // 后边的数据不展示提示音响，不振动，只展示推送
                            dealPollDataVO(dataVO, false);
                        }
                    }
                }

                break;
            }
            default: {
                Log.d("SimplePoll", "轮询异常：" + res.desc);
                Log.d("SimplePoll", "轮询即将停止");
                break;
            }
        }
    }

    @Override
    public void onRequestFailed(int code) {
        Log.d("SimplePoll", "轮询异常：Error Code-" + code);
        // Both branches only log; nothing here stops or restarts polling.
        switch (code) {
            case REQUEST_FAILED:
            case REQUEST_FAILED_WRONGURL: {
                Log.d("SimplePoll", "轮询即将停止");
                break;
            }
            default: {
                Log.d("SimplePoll", "本次轮询结束，但轮询继续");
                break;
            }
        }
    }

    private void dealPollDataVO(PollDataVO dataVO, boolean hasSoundAndVibrate) {
        Log.d("SimplePoll", "轮询成功：获取到数据" + dataVO.toString());
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);

        Notification notification;
        // API 16 and later build an expandable big-text notification; older devices use the legacy
        // constructor, which sets only icon, ticker text and time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = new Notification.Builder(context).setLargeIcon(icon).setSmallIcon(R.drawable.logo)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(dataVO.content)
                    .setStyle(new Notification.BigTextStyle().bigText(dataVO.content).setBigContentTitle(context.getString(R.string.app_name)))
                    .setAutoCancel(true)
                    .build();
        } else {
            notification = new Notification(R.drawable.logo, dataVO.content, System.currentTimeMillis());
        }

        // Plain assignment replaces any flags the builder set, giving both paths the same
        // auto-cancel behavior.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        if (hasSoundAndVibrate) {
            // 使用默认音调
            notification.defaults |= Notification.DEFAULT_SOUND;
            // 振动
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }

        // The extras mnc, msgid and servicecode tell NotificationActivity which message was
        // tapped.
        Intent i = new Intent(context, NotificationActivity.class);
        Log.d("SimplePoll", dataVO.toString());
        i.setAction("notify");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("mnc", dataVO.mnc);
        i.putExtra("msgid", dataVO.msgid);
        i.putExtra("servicecode", dataVO.servicecode);
        // Using the per-notification id as request code keeps PendingIntents with the same action
        // and target from overwriting each other; FLAG_ONE_SHOT lets each be sent only once.
        PendingIntent contentIntent = PendingIntent.getActivity(context, this.notifyid, i, PendingIntent.FLAG_ONE_SHOT);
        notification.contentIntent = contentIntent;
        // Any badge error is swallowed so the notification is still posted.
        try {
            if (AppConfig.isPushSeviceWithBadge()) {
                BadgeNotificationUtil.setNotificationWithBadge(context.getApplicationContext(), notification, dataVO.badge);
            }
        } catch (Exception ex) {

        }
        // Post-increment posts with the current id, then advances it for the next message.
        notificationManager.notify(this.notifyid++, notification);
    }
}
