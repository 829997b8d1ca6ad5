/*
 * Handles device requests by passing the params object unchanged to onProcess; a subclass must
 * override onProcess, because this version throws UnsupportedOperationException.
 */
package wa.android.yonyoucrm.h5.services;

import android.os.Handler;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONObject;

public class JSDevicesService extends JSService<JSONObject> {

    private static final String TYPE = "device";

    public JSDevicesService(String name, IWebview pWebview, Handler handler) {
        super(name, TYPE, pWebview, handler);
    }

    @Override
    public void onPreProcess(JSONObject services) {
        onProcess(services);
    }

    public void onProcess(JSONObject params) {
        throw new UnsupportedOperationException();
    }
}
