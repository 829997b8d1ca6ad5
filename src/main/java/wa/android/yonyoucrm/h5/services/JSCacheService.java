/*
 * Handles cache requests from JS. It loads the CacheManager configuration from the webview's
 * context if it is not loaded yet, then passes the params to onProcess, which subclasses must
 * override because this version throws.
 */
package wa.android.yonyoucrm.h5.services;

import android.os.Handler;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONObject;

import wa.android.yonyoucrm.h5.services.cache.CacheManager;

public class JSCacheService extends JSService<JSONObject> {

    private static final String TYPE = "cache";

    public JSCacheService(String name, IWebview pWebview, Handler handler) {
        super(name, TYPE, pWebview, handler);
    }

    @Override
    public void onPreProcess(JSONObject services) {
        if (!CacheManager.getInstance().bIsInitCache()) {
            CacheManager.getInstance().loadConfigs(pWebview.getContext());
        }

        onProcess(services);
    }

    public void onProcess(JSONObject params) {
        throw new UnsupportedOperationException();
    }

}
