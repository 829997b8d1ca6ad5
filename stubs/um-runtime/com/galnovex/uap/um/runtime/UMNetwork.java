// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.runtime;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galnovex.uap.um.base.UMEventArgs;

public class UMNetwork {
    /** Whether the device has a connected network now. */
    public static boolean isAvailable(UMEventArgs args) {
        ConnectivityManager cm = (ConnectivityManager) args.getUMActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
