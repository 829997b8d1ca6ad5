/*
 * Mutable holder for one place: a title, an address line, coordinates, a city and a province.
 */
package wa.android.libs.location;

import android.location.Location;

public class Poi {
    public String arrPois;
    public String arrPoisAd;
    public Location latlngs;
    public String city;
    public String province;
}
