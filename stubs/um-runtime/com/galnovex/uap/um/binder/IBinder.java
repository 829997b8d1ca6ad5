// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.binder;

/** Binds a control to a field of the page's data context. */
public interface IBinder {
    void dataBinding(Object value);
}
