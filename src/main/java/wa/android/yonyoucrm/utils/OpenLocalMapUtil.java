/*
 * Static helpers for handing navigation to an installed map app. The isXxxInstalled checks pick
 * the app, gaoDeToBaidu converts a point for the second app, and the two builders return route URI
 * strings for the caller to turn into an Intent.
 */
package wa.android.yonyoucrm.utils;

import java.io.File;

/**
 * 调用本机的高德地图或百度地图进行导航
 */
public class OpenLocalMapUtil {

    private static final String GAODE_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";

    public static boolean isGdMapInstalled() {
        return isInstalled(GAODE_PACKAGE);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled(BAIDU_PACKAGE);
    }

    private static boolean isInstalled(String packageName) {
        // Installation is judged only by whether the app's data directory exists; the package
        // manager is not consulted.
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * Converts a GCJ-02 (Gaode) point to BD-09 (Baidu); returns {lat, lng} in the order given.
     */
    public static double[] gaoDeToBaidu(double lat, double lng) {
        // Treats lng as x and lat as y and converts the point to radius z and angle theta with
        // small sine and cosine corrections. It then converts back to Cartesian form and adds
        // fixed offsets.
        double x = lng, y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double bdLng = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new double[]{bdLat, bdLng};
    }

    /** 高德地图路线规划 uri */
    public static String getGdMapUri(String appName, String slat, String slon, String sname,
                                     String dlat, String dlon, String dname) {
        // Values are joined as given, without URL encoding, so the caller must encode names that
        // contain & or spaces.
        return "amapuri://route/plan/?sourceApplication=" + appName
                + "&slat=" + slat + "&slon=" + slon + "&sname=" + sname
                + "&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + dname
                + "&dev=0&t=0";
    }

    /** 百度地图路线规划 uri */
    public static String getBaiduMapUri(String originLat, String originLon, String originName,
                                        String desLat, String desLon, String destination,
                                        String region, String src) {
        return "intent://map/direction?origin=latlng:" + originLat + "," + originLon + "|name:" + originName
                + "&destination=latlng:" + desLat + "," + desLon + "|name:" + destination
                + "&mode=driving&region=" + region + "&src=" + src
                + "#Intent;scheme=bdapp;package=" + BAIDU_PACKAGE + ";end";
    }
}
