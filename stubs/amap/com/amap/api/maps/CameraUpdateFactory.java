/* Stand-in for AMap 3D map SDK's CameraUpdateFactory. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(from -> new CameraPosition(from.target, zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(from -> new CameraPosition(from.target, from.zoom + 1, from.tilt, from.bearing));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(from -> new CameraPosition(from.target, from.zoom - 1, from.tilt, from.bearing));
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate(from -> new CameraPosition(target, from.zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return changeLatLng(target);
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(from -> new CameraPosition(target, zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(from -> position);
    }

    /**
     * Unlike the AMap SDK, which picks a zoom that fits the bounds inside the view less the
     * padding, this stub only moves the centre to the box's midpoint. It keeps the current zoom,
     * tilt and bearing and ignores padding.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, int padding) {
        return new CameraUpdate(from -> new CameraPosition(new LatLng(
                (bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2), from.zoom, from.tilt, from.bearing));
    }
}
