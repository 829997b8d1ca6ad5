/* Stand-in for the old WeChat SDK's IWXAPI (the WeChat app is a separate program, not here). */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean openWXApp();

    boolean sendReq(BaseReq req);
}
