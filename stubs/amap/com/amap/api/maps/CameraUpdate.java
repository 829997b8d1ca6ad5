/* Stand-in for AMap 3D map SDK's CameraUpdate: a change to the stand-in map's camera. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition from);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
