// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.control.mapview;

import android.content.Context;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.galnovex.uap.um.control.UMMapView;
import com.galnovex.uap.um.control.gaodemapview.GaodeInnerMapView;

/**
 * Shows geocoding answers on the map control: a position that was named (reverse geocoding) gets the main
 * marker with its address and the map moves there; a found address becomes the control's position.
 */
public class AMapGeocodeSearchListener implements GeocodeSearch.OnGeocodeSearchListener {
    private final Context context;
    private final UMMapView mapView;
    private final GaodeInnerMapView innerMapView;

    public AMapGeocodeSearchListener(Context context, UMMapView mapView, GaodeInnerMapView innerMapView) {
        this.context = context;
        this.mapView = mapView;
        this.innerMapView = innerMapView;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        if (code != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeQuery() == null) {
            return;
        }
        LatLonPoint p = result.getRegeocodeQuery().getPoint();
        LatLng position = new LatLng(p.getLatitude(), p.getLongitude());
        Marker main = mapView.getMainMarker();
        main.setPosition(position);
        if (result.getRegeocodeAddress() != null) {
            main.setTitle(result.getRegeocodeAddress().getFormatAddress());
        }
        innerMapView.getAmap().moveCamera(CameraUpdateFactory.newLatLngZoom(position, mapView.getRatio()));
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int code) {
        if (code != AMapException.CODE_AMAP_SUCCESS || result == null || result.getGeocodeAddressList() == null
                || result.getGeocodeAddressList().isEmpty()) {
            return;
        }
        GeocodeAddress address = result.getGeocodeAddressList().get(0);
        LatLonPoint p = address.getLatLonPoint();
        mapView.setProperty("position", "{\"latitude\":" + p.getLatitude() + ",\"longitude\":" + p.getLongitude() + "}");
    }
}
