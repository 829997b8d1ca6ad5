// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.core;

/** Told when a service call made for a waiting caller has finished. */
public interface SycnProcessFinesh {
    void sycnProcessFinesh();
}
