/*
 * Stand-in for the AMap location SDK's device side (not a class of the SDK): where the stand-ins get their data.
 * A run gives the current position with the system property "amap.location" (or the environment variable
 * AMAP_LOCATION), written "latitude,longitude[,address[,city[,province[,district[,adcode]]]]]"; on a device,
 * where neither can be set, the first line of the file /data/local/tmp/amap_location.txt is read instead.
 * Known places for POI search, input tips and geocoding come from the file that the system property
 * "amap.places" (or AMAP_PLACES) names, else /data/local/tmp/amap_places.txt: one place a line,
 * "name|latitude|longitude|address|city|adcode|type".
 */
package com.amap.api.location;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class StandInPlaces {

    /** One known place. */
    public static final class Place {
        public String name = "", address = "", city = "", province = "", district = "", adcode = "", type = "";
        public double latitude, longitude;
    }

    private StandInPlaces() {
    }

    private static String setting(String property, String env) {
        String v = System.getProperty(property);
        if (v == null || v.trim().length() == 0) {
            v = System.getenv(env);
        }
        return v == null || v.trim().length() == 0 ? null : v.trim();
    }

    private static final String DEVICE_LOCATION_FILE = "/data/local/tmp/amap_location.txt";
    private static final String DEVICE_PLACES_FILE = "/data/local/tmp/amap_places.txt";

    private static String firstLine(String file) {
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            try {
                String line = r.readLine();
                return line == null || line.trim().length() == 0 ? null : line.trim();
            } finally {
                r.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The current position that the run gives, or null when it gives none. */
    public static Place current() {
        String v = setting("amap.location", "AMAP_LOCATION");
        if (v == null && new File(DEVICE_LOCATION_FILE).isFile()) {
            v = firstLine(DEVICE_LOCATION_FILE);
        }
        if (v == null) {
            return null;
        }
        String[] f = v.split(",", -1);
        try {
            Place p = new Place();
            p.latitude = Double.parseDouble(f[0].trim());
            p.longitude = Double.parseDouble(f[1].trim());
            p.address = f.length > 2 ? f[2].trim() : "";
            p.city = f.length > 3 ? f[3].trim() : "";
            p.province = f.length > 4 ? f[4].trim() : "";
            p.district = f.length > 5 ? f[5].trim() : "";
            p.adcode = f.length > 6 ? f[6].trim() : "";
            p.name = p.address;
            return p;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The places of the run's places file (empty when it names none). */
    public static List<Place> places() {
        List<Place> list = new ArrayList<Place>();
        String name = setting("amap.places", "AMAP_PLACES");
        if (name == null) {
            name = DEVICE_PLACES_FILE;
        }
        if (name == null || !new File(name).isFile()) {
            return list;
        }
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(name), "UTF-8"));
            try {
                String line;
                while ((line = r.readLine()) != null) {
                    String[] f = line.split("\\|", -1);
                    if (f.length < 3 || line.startsWith("#")) {
                        continue;
                    }
                    Place p = new Place();
                    p.name = f[0].trim();
                    p.latitude = Double.parseDouble(f[1].trim());
                    p.longitude = Double.parseDouble(f[2].trim());
                    p.address = f.length > 3 ? f[3].trim() : "";
                    p.city = f.length > 4 ? f[4].trim() : "";
                    p.adcode = f.length > 5 ? f[5].trim() : "";
                    p.type = f.length > 6 ? f[6].trim() : "";
                    list.add(p);
                }
            } finally {
                r.close();
            }
        } catch (Exception e) {
            // an unreadable places file gives no places
        }
        return list;
    }

    /** Distance in metres between two points (haversine). */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000d;
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** The known place nearest to a point, with the current position counted as a place. */
    public static Place nearest(double lat, double lon) {
        List<Place> all = places();
        Place cur = current();
        if (cur != null) {
            all.add(cur);
        }
        Place best = null;
        double bestD = Double.MAX_VALUE;
        for (Place p : all) {
            double d = distance(lat, lon, p.latitude, p.longitude);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }
}
