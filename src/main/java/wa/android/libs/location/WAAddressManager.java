/*
 * Runs AMap geocoding off the main thread and hands the results back on it. requestAddress turns a
 * location into a current-place Poi plus nearby POIs, and requestLocation turns address text into
 * a list of matching places. Each call starts its own thread, runs the blocking GeocodeSearch
 * query, converts the results into Poi objects and posts the listener call to a main-looper
 * Handler. All requests share one GeocodeSearch instance. The caller's key is echoed back with the
 * result, except on a requestAddress error, where it is passed as null.
 */
package wa.android.libs.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;

import java.util.ArrayList;
import java.util.List;

public class WAAddressManager {

    /**
     * Called on the main thread; on error the list is null and error holds the message.
     */
    public interface GeoCoderListener {
        void onGeoCode(ArrayList<Poi> pois, String type, String error);
    }

    /**
     * On success erMsg is null; on failure nowAt, list and flag are all null and only erMsg is
     * set.
     */
    public interface ReGeoCoderListener {
        void onReGeoCode(Poi nowAt,ArrayList<Poi> list, String flag,  String erMsg);

    }

    private Handler handler;
    private GeocodeSearch geocodeSearch;
    private Location cacheLocation;

    public WAAddressManager(Context context) {
        geocodeSearch = new GeocodeSearch(context);
        // The Handler is bound to the main looper, so listener calls reach the UI thread whatever
        // thread runs the query.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * r is the query radius passed to RegeocodeQuery, and the coordinates are marked as AMap type.
     */
    public void requestAddress(Location location, float r,
             final  ReGeoCoderListener listener, final String key) {
        LatLonPoint loc = new LatLonPoint(location.getLatitude(),
                location.getLongitude());
        cacheLocation = location;
        // Captured on the calling thread; nowAt later receives this same Location object.
        final Location queriedLocation = location;
        final RegeocodeQuery regeocodeQuery = new RegeocodeQuery(loc, r, GeocodeSearch.AMAP);
        new Thread() {
            @Override
            public void run() {
                try {
                    RegeocodeAddress regeocodeAddress =
                            geocodeSearch.getFromLocation(regeocodeQuery);
                    final String province = regeocodeAddress.getProvince();
                    final String city = regeocodeAddress.getCity();
                    final String district = regeocodeAddress.getDistrict();
                    String township = regeocodeAddress.getTownship();

                    List<PoiItem> pois = regeocodeAddress.getPois();

                    // Every POI gets the same address line, built from the reverse-geocoded area
                    // and not from the POI itself.
                    int size = pois.size();
                    final ArrayList<Poi> arrayList = new ArrayList<Poi>();
                    for (int i = 0; i < size; i++) {
                        PoiItem poiItem = pois.get(i);
                        Poi info = new Poi();
                        info.arrPois = poiItem.getTitle();
                        // The parts are joined with no separator, for example province, city,
                        // district and township run together in one string.
                        info.arrPoisAd = province + city +district  + township;
                        Location location = new Location("poi");
                        LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                        location.setLatitude(latLonPoint.getLatitude());
                        location.setLongitude(latLonPoint.getLongitude());
                        info.latlngs = location;
                        arrayList.add(info);
                    }
                    // nowAt describes the queried point itself: its formatted address, the same
                    // area line as the POIs, and the original location.
                    final Poi nowAt = new Poi();
                    nowAt.arrPois = regeocodeAddress.getFormatAddress();
                    nowAt.arrPoisAd = province + city + district + township;
                    nowAt.latlngs = queriedLocation;
                    // Both lists are fully built before posting, and the listener then runs on the
                    // main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                             listener.onReGeoCode(nowAt,arrayList, key, null);
                        }
                    });

                } catch (final AMapException e) {
                    // Only AMapException is caught here, and in that case the listener receives
                    // the message with every other argument null, including the key.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                             listener.onReGeoCode(null,null, null, e.getMessage());
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * adcode is passed as GeocodeQuery's second argument, which narrows the search area.
     */
    public void requestLocation(final String address,final String adcode,
              final GeoCoderListener listener,  final String key) {
        new Thread() {// 此处耗时，开启子线程查询
            @Override
            public void run() {
                GeocodeQuery query = new GeocodeQuery(address, adcode);
                try {
                    List<GeocodeAddress> geocodeAddresslist = geocodeSearch
                            .getFromLocationName(query);
                    int size = geocodeAddresslist.size();
                    final ArrayList<Poi> arrayList = new ArrayList<Poi>();
                    for (int i = 0; i < size; i++) {
                        GeocodeAddress geocodeAddress = geocodeAddresslist.get(i);

                        // The loop stops at the first result whose province and city are both
                        // empty, dropping it and every later one. For results A, B (both empty)
                        // and C, only A is returned.
                        if (geocodeAddress.getProvince().length() == 0
                                && geocodeAddress.getCity().length() == 0) {
                            break;
                        }
                        Poi info = new Poi();
                        info.arrPois = geocodeAddress.getFormatAddress();
                        // Unlike requestAddress, this address line also appends the building.
                        info.arrPoisAd = geocodeAddress.getProvince()
                                + geocodeAddress.getCity()
                                + geocodeAddress.getDistrict()
                                + geocodeAddress.getTownship()
                                + geocodeAddress.getBuilding();
                        Location location = new Location("poi");
                        LatLonPoint latLonPoint = geocodeAddress.getLatLonPoint();
                        location.setLatitude(latLonPoint.getLatitude());
                        location.setLongitude(latLonPoint.getLongitude());
                        info.latlngs = location;
                        arrayList.add(info);
                    }

                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            listener.onGeoCode(arrayList, key, null);
                        }
                    });
                } catch (final AMapException e) {
                    e.printStackTrace();
                    // On failure the list is null, but the key is still passed back.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            listener.onGeoCode(null, key, e.getMessage());
                        }
                    });
                }
            }
        }.start();
    }

}
