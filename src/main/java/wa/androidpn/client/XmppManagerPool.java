/*
 * Keeps one XmppManager per push server, keyed by server IP, built from the app file that PushUtil
 * stores for the NotificationService context. The constructor creates a manager for every IP group
 * in that file. connect, disconnect and sendHeartBeat then act on every manager in the map.
 * Changing one app's push state runs in a fixed order: disconnect that server's manager, save the
 * new state into the stored file, then rebuild the manager from the file and connect it. The map
 * and the stored file are the shared state, and the file is read again on every change.
 */
package wa.androidpn.client;

import android.util.Log;

import java.util.HashMap;

import wa.android.libs.push.PushUtil;
import wa.android.libs.push.data.APPFILE;
import wa.android.libs.push.data.APPINFO;
import wa.android.libs.push.data.APPIPGroup;

/**
 * This class is to manage the XMPP connection between client and server. It is
 * managed like pool,which keepes a map of all the xmppmanages which keepes
 * multi connections between client and servers
 */
public class XmppManagerPool {

    /**
     * Context passed to every XmppManager and used to read and write the stored app file; managers
     * rebuilt later get the same instance.
     */
    private NotificationService notificationService;

    /**
     * Keyed by server IP; if two groups share an IP, only the later manager stays, because put
     * replaces the earlier entry.
     */
    private HashMap<String, XmppManager> xmppManagers;

    /**
     * Managers are only created here, not connected, so a caller must call connect afterwards. A
     * port that is not a decimal integer makes Integer.parseInt throw NumberFormatException out of
     * the constructor.
     */
    public XmppManagerPool(NotificationService notificationService) {
        this.notificationService = notificationService;
        APPFILE appfile = PushUtil.getAppFileFromSP(notificationService);
        xmppManagers = new HashMap<String, XmppManager>();
        for (APPIPGroup appipGroup : appfile.getIpGroups()) {
            XmppManager xmppManager = new XmppManager(
                    this.notificationService, appipGroup.getIp(),
                    Integer.parseInt(appipGroup.getPort()),
                    appfile.toRegistString(appipGroup.getIp()));
            xmppManagers.put(appipGroup.getIp(), xmppManager);
            Log.d(LogUtil.makeLogTag(XmppManager.class),
                    "ip:" + appipGroup.getIp() + "name:"
                            + appfile.toRegistString(appipGroup.getIp()));
        }
    }

    /**
     * Reads the stored app file again, replaces the map entry for ip with a fresh manager and
     * connects it. If ip is not in the file, the old entry stays in the map and nothing connects.
     */
    void reloadPushInfo(String ip) {
        APPFILE appfile = PushUtil.getAppFileFromSP(notificationService);
        XmppManager xmppManager = null;
        for (APPIPGroup appipGroup : appfile.getIpGroups()) {
            if (appipGroup.getIp().equals(ip)) {
                xmppManager = new XmppManager(this.notificationService,
                        appipGroup.getIp(),
                        Integer.parseInt(appipGroup.getPort()),
                        appfile.toRegistString(appipGroup.getIp()));
                xmppManagers.put(appipGroup.getIp(), xmppManager);
                Log.d(LogUtil.makeLogTag(XmppManager.class),
                        "ip:" + appipGroup.getIp() + "name:"
                                + appfile.toRegistString(appipGroup.getIp()));
            }
        }
        if (xmppManager != null)
            xmppManager.connect();
    }

    public int getPoolCount() {
        return xmppManagers != null ? xmppManagers.size() : 0;
    }

    /**
     * send one heartbeat to all the servers managered by this pool
     */
    public void sendHeartBeat() {
        for (XmppManager xmppManager : xmppManagers.values()) {
            xmppManager.sendHeartBeat();
        }
    }

    /**
     * disconnet all the connections managed by this pool
     */
    public void disconnect() {
        for (XmppManager xmppManager : xmppManagers.values()) {
            if (xmppManager.isConnected())
                xmppManager.disconnect();
        }
    }

    /**
     * connect all the connections managed by this pool that are not connected
     */
    public void connect() {
        for (XmppManager xmppManager : xmppManagers.values()) {
            if (!xmppManager.isConnected())
                xmppManager.connect();
        }
    }

    public XmppManager getXmppManager(String ip) {
        return xmppManagers.get(ip);
    }

    /**
     * change the pushState of target application specified by appid and ip,
     * then reconnect to that server
     */
    public void stateChanged(String appid, String pushState, String ip) {
        XmppManager tempXmppManager = getXmppManager(ip);
        tempXmppManager.disconnect();// disconnect the specified xmppmanager
        // The new state is saved before the reload so that the rebuilt manager is made from a file
        // that already holds it.
        saveNewPushInfo(appid, pushState, ip);
        reloadPushInfo(ip);// reload the info and connet again
    }

    /**
     * Rewrites the whole stored app file: every app with this appid under this ip gets isNeedPush
     * set. If nothing matches, the unchanged file is still saved back.
     */
    private void saveNewPushInfo(String appid, String isNeedPush, String ip) {
        APPFILE appfile = PushUtil.getAppFileFromSP(notificationService);
        for (APPIPGroup appipGroup : appfile.getIpGroups()) {
            if (appipGroup.getIp().equals(ip)) {
                for (APPINFO appinfo : appipGroup.getApps()) {
                    if (appinfo.getAppid().equals(appid)) {
                        Log.d(LogUtil.makeLogTag(XmppManager.class),
                                "appid:" + appid + " changed pushstate from"
                                        + appinfo.getIsNeedPush() + " to "
                                        + isNeedPush);
                        appinfo.setIsNeedPush(isNeedPush);
                    }
                }
            }
        }
        PushUtil.saveInfo2SharedPreference(notificationService, appfile);
    }
}
