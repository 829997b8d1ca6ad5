/*
 * Starts the DCloud engine in WEBVIEW integrated mode, records through a listener when its core
 * has finished initialising, stops it, and hands out stable numeric app ids per URL. One eagerly
 * created instance holds both the URL-to-id map and the init flag, and the static methods reach it
 * through getInstance. initProxy must run first for the listener to be attached and set the flag;
 * it resets the id map only when no EntryProxy exists yet.
 */
package wa.android.yonyoucrm.h5.proxy;

import android.app.Activity;
import android.os.Bundle;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.feature.internal.sdk.SDK;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import wa.android.yonyoucrm.h5.manager.JSServiceManager;

/**
 *  描    述: 控制DCloud引擎初始化的流程的代理类
 */
public class Html5Proxy {
    private static Html5Proxy instance = new Html5Proxy();

    private Map<String, Integer> generateWebAppidMap = new ConcurrentHashMap<>();

    /**
     * volatile so that the write made by the core listener is seen by readers of isCoreInit on any
     * thread.
     */
    private volatile boolean bIsCoreInit;

    public static Html5Proxy getInstance() {
        return instance;
    }

    public static boolean isCoreInit() {
        return getInstance().bIsCoreInit;
    }

    /**
     * A repeated URL gets its earlier id back; a new URL gets the current map size, so ids run 0,
     * 1, 2 in first-seen order. Example: after "a" and "b" hold 0 and 1, "c" gets 2. Synchronized
     * so two callers cannot read the same size and share an id.
     */
    public static synchronized String generateWebAppid(String url) {
        Map<String, Integer> map = getInstance().generateWebAppidMap;
        String appid = "";
        if (map.keySet().contains(url)) {
            appid = map.get(url).toString();
        } else {
            int number = map.size();    //map个数即下一个可用值
            map.put(url, number);
            appid = String.valueOf(number);
        }

        return appid;
    }

	/*
     * 初始化DCloud引擎
	 */

    public static void initProxy(Activity mainActivity, Bundle bundle) {
        WebviewModelListener wm;
        // Only the first call with no engine instance runs; later calls are ignored, and the map
        // is cleared just before the engine is created.
        if (EntryProxy.getInstnace() == null) {
            getInstance().generateWebAppidMap.clear();
            wm = new WebviewModelListener();
            EntryProxy proxy = EntryProxy.init(mainActivity, wm);
            proxy.onCreate(mainActivity, bundle, SDK.IntegratedMode.WEBVIEW, null);
        }
    }

    public static synchronized void onStopWebCore(Activity mainActivity) {
        if (EntryProxy.getInstnace() != null) {
            EntryProxy.getInstnace().onStop(mainActivity);
        }
        JSServiceManager.clearServerTime();
    }

    public static class WebviewModelListener implements ICore.ICoreStatusListener {

        @Override
        public void onCoreReady(ICore pCore) {
            try {
                SDK.initSDK(pCore);
                SDK.requestAllFeature();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onCoreInitEnd(ICore pCore) {
            // The flag is set once initialisation ends, and nothing here resets it.
            getInstance().bIsCoreInit = true;
        }

        @Override
        public boolean onCoreStop() {
            return false;
        }
    }
}
