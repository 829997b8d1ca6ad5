/*
 * Stand-in for the old WeChat SDK's WXAPIFactory. The API it makes reports WeChat as not installed (no
 * WeChat app on this machine), unless a run sets the system property "wechat.installed" to "true"; then
 * sendReq keeps the requests it is given (readable through sentRequests) instead of handing them to WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {
    private static final List<BaseReq> SENT = new ArrayList<BaseReq>();

    private WXAPIFactory() {
    }

    public static List<BaseReq> sentRequests() {
        return SENT;
    }

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean registerApp(String id) {
                registered = id != null && id.equals(appId);
                return registered;
            }

            @Override
            public boolean isWXAppInstalled() {
                return Boolean.getBoolean("wechat.installed");
            }

            @Override
            public boolean openWXApp() {
                // This stub only reports the installed flag and starts nothing, whereas the SDK's
                // openWXApp launches the WeChat app.
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled() || !registered) {
                    return false;
                }
                SENT.add(req);
                return true;
            }
        };
    }
}
