/*
 * Stand-in for AMap search SDK's PoiSearch (a server: not rebuilt). It searches the places a run gives
 * (com.amap.api.location.StandInPlaces): a place matches when its name or address holds the keyword (an empty
 * keyword matches all), its type is one of the '|' separated categories (when the place has a type), its city
 * is the query's city (when both are set), and it lies inside the bound. Nearest first when bounded; pages
 * by the query's page size and number. Results arrive on the main thread with code 1000.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.StandInPlaces;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword, category, city;
        private int pageSize = 20, pageNum;
        private boolean cityLimit;

        public Query(String keyword, String category) {
            this(keyword, category, "");
        }

        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
        }

        public String getQueryString() { return keyword; }
        public String getCategory() { return category; }
        public String getCity() { return city; }
        public void setPageSize(int n) { pageSize = n; }
        public int getPageSize() { return pageSize; }
        public void setPageNum(int n) { pageNum = n; }
        public int getPageNum() { return pageNum; }
        /**
         * The city limit is stored but never read: a query with a city keeps only places in that
         * city (or with that adcode) whether or not the limit is set, unlike AMap, where without
         * the limit results from other cities can still come back.
         */
        public void setCityLimit(boolean b) { cityLimit = b; }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this(center, radiusInMeters, true);
        }

        /**
         * The distance-sort flag is ignored: results in a bound are always sorted nearest first,
         * unlike AMap, which sorts them by distance only when this flag is true.
         */
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
        }

        public LatLonPoint getCenter() { return center; }
        public int getRange() { return radius; }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setQuery(Query query) { this.query = query; }
    public void setBound(SearchBound bound) { this.bound = bound; }
    public void setOnPoiSearchListener(OnPoiSearchListener l) { listener = l; }

    public PoiResult searchPOI() throws AMapException {
        if (query == null) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        }
        List<String> cats = query.getCategory().length() == 0 ? Collections.<String>emptyList()
                : Arrays.asList(query.getCategory().split("\\|"));
        final List<PoiItem> found = new ArrayList<PoiItem>();
        for (StandInPlaces.Place p : StandInPlaces.places()) {
            String kw = query.getQueryString();
            if (kw.length() > 0 && !p.name.contains(kw) && !p.address.contains(kw)) {
                continue;
            }
            if (!cats.isEmpty() && p.type.length() > 0 && !cats.contains(p.type)) {
                continue;
            }
            if (query.getCity().length() > 0 && p.city.length() > 0 && !query.getCity().equals(p.city)
                    && !query.getCity().equals(p.adcode)) {
                continue;
            }
            PoiItem item = new PoiItem(p.name, new LatLonPoint(p.latitude, p.longitude), p.name, p.address);
            item.setCityName(p.city);
            item.setAdCode(p.adcode);
            item.setTypeDes(p.type);
            if (bound != null && bound.getCenter() != null) {
                double d = StandInPlaces.distance(bound.getCenter().getLatitude(), bound.getCenter().getLongitude(),
                        p.latitude, p.longitude);
                if (d > bound.getRange()) {
                    continue;
                }
                item.setDistance((int) Math.round(d));
            }
            found.add(item);
        }
        if (bound != null) {
            Collections.sort(found, (a, b) -> a.getDistance() - b.getDistance());
        }
        int size = Math.max(1, query.getPageSize());
        int from = Math.min(found.size(), query.getPageNum() * size);
        ArrayList<PoiItem> page = new ArrayList<PoiItem>(found.subList(from, Math.min(found.size(), from + size)));
        return new PoiResult(query, page, (found.size() + size - 1) / size);
    }

    public void searchPOIAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    result = searchPOI();
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                if (listener != null) {
                    listener.onPoiSearched(result, code);
                }
            }
        });
    }
}
