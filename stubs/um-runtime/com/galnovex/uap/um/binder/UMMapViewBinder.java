// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.binder;

import android.view.View;

import com.galnovex.uap.um.base.UMControl;

/** Binds a map view's "position" to a data field. */
public class UMMapViewBinder implements IBinder {
    private final View view;

    public UMMapViewBinder(View view) {
        this.view = view;
    }

    @Override
    public void dataBinding(Object value) {
        if (value != null && view instanceof UMControl) {
            ((UMControl) view).setProperty("position", value.toString());
        }
    }
}
