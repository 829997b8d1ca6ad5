/* Stand-in for AMap 3D map SDK's Polyline. */
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
    private final PolylineOptions options;
    private final java.util.List<Polyline> owner;

    public Polyline(PolylineOptions options, java.util.List<Polyline> owner) {
        this.options = options;
        this.owner = owner;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public void remove() {
        owner.remove(this);
    }
}
