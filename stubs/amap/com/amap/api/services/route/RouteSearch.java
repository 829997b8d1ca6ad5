/*
 * Stand-in for AMap search SDK's RouteSearch (a server: not rebuilt). A drive route is the straight line from
 * start to end (distance by haversine, 30 km/h); bus, walk and ride searches are not offered by the stand-in.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.StandInPlaces;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    public static final int DrivingDefault = 0;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() { return from; }
        public LatLonPoint getTo() { return to; }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        /**
         * The passed-by points, avoid polygons and avoid road are dropped, so the route is always
         * the straight line from start to end; AMap uses them to shape the route.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() { return fromAndTo; }
        public int getMode() { return mode; }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener l) {
        listener = l;
    }

    public DriveRouteResult calculateDriveRoute(DriveRouteQuery query) {
        LatLonPoint a = query.getFromAndTo().getFrom(), b = query.getFromAndTo().getTo();
        float d = (float) StandInPlaces.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
        List<LatLonPoint> line = new ArrayList<LatLonPoint>();
        line.add(a.copy());
        line.add(b.copy());
        List<DrivePath> paths = new ArrayList<DrivePath>();
        paths.add(new DrivePath(d, (long) (d / (30000f / 3600f)), line));
        return new DriveRouteResult(a, b, paths);
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DriveRouteResult r = calculateDriveRoute(query);
                if (listener != null) {
                    listener.onDriveRouteSearched(r, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
