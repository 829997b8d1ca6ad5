// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.runtime;

import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.service.ServiceCallback;

/** Answers a service call: the caller's callback object, else the page action named by "callback". */
public class RTHelper {
    public static void execCallBack(UMEventArgs args) {
        Object cb = args.get("callback_object");
        if (cb instanceof ServiceCallback) {
            ((ServiceCallback) cb).execute(args.toJSONObject());
            return;
        }
        String action = args.getString("callback", "");
        if (action.length() > 0 && args.getUMActivity() != null) {
            args.getUMActivity().run(action, args);
        }
    }
}
