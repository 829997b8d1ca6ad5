// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.application;

import android.content.Context;

/** The UM application of this process. A shell outside a UM application platform has no application id (""). */
public class ApplicationContext {
    private static ApplicationContext current;

    public static synchronized ApplicationContext getCurrent(Context context) {
        if (current == null) {
            current = new ApplicationContext();
        }
        return current;
    }

    public String getApplicationID() {
        return "";
    }
}
