// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.base;

import android.view.View;

public interface OnEventListener {
    void onEvent(View v, UMEventArgs args);
}
