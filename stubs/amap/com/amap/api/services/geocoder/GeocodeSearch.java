/*
 * Stand-in for AMap search SDK's GeocodeSearch (a server: not rebuilt). It answers from the places a run gives
 * (com.amap.api.location.StandInPlaces): reverse geocoding names the nearest known place within the radius
 * (the query's radius in metres, at least 1000), geocoding finds the known places whose name or address holds
 * the text. Results arrive on the main thread with code 1000.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.StandInPlaces;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    /**
     * The context is ignored.
     */
    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The SDK sends this lookup to a server and it must stay off the main thread. The stub
     * computes it locally and ignores the query's latLonType, so GPS coordinates get no
     * conversion.
     */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        if (query == null || query.getPoint() == null) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        }
        LatLonPoint p = query.getPoint();
        RegeocodeAddress a = new RegeocodeAddress();
        StandInPlaces.Place near = StandInPlaces.nearest(p.getLatitude(), p.getLongitude());
        if (near != null && StandInPlaces.distance(p.getLatitude(), p.getLongitude(), near.latitude, near.longitude)
                <= Math.max(1000f, query.getRadius())) {
            a.formatAddress = near.address.length() > 0 ? near.address : near.name;
            a.province = near.province;
            a.city = near.city;
            a.district = near.district;
            a.adCode = near.adcode;
            PoiItem poi = new PoiItem(near.name, new LatLonPoint(near.latitude, near.longitude), near.name, near.address);
            poi.setCityName(near.city);
            a.pois.add(poi);
        }
        return a;
    }

    public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) throws AMapException {
        if (query == null || query.getLocationName() == null) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        }
        List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
        for (StandInPlaces.Place pl : StandInPlaces.places()) {
            String text = query.getLocationName();
            if (text.length() > 0 && (pl.name.contains(text) || pl.address.contains(text) || text.contains(pl.address))) {
                GeocodeAddress g = new GeocodeAddress();
                g.formatAddress = pl.address;
                g.city = pl.city;
                g.adcode = pl.adcode;
                g.latLonPoint = new LatLonPoint(pl.latitude, pl.longitude);
                list.add(g);
            }
        }
        return list;
    }

    /**
     * Unlike the SDK, which searches on a worker thread, the stub runs the whole lookup on the
     * main thread inside the posted task. On a null query or point the listener gets a null result
     * with code 1901.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    result = new RegeocodeResult(query, getFromLocation(query));
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                if (listener != null) {
                    listener.onRegeocodeSearched(result, code);
                }
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                GeocodeResult result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    result = new GeocodeResult(query, getFromLocationName(query));
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                if (listener != null) {
                    listener.onGeocodeSearched(result, code);
                }
            }
        });
    }
}
