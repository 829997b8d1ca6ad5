/*
 * Plain holder for one position reading: longitude, latitude, elevation and an address, all kept
 * as strings, so any parsing or formatting happens in the code that fills or reads it; the setters
 * store values unchecked, null included.
 */
package wa.android.signin.data;

public class GpsInfoVO {
    private String jlongitude;
    private String wlatitude;
    private String helevation;
    private String address;

	public String getJlongitude() {
        return jlongitude;
    }

    public void setJlongitude(String jlongitude) {
        this.jlongitude = jlongitude;
    }

    public String getWlatitude() {
        return wlatitude;
    }

    public void setWlatitude(String wlatitude) {
        this.wlatitude = wlatitude;
    }

    public String getHelevation() {
        return helevation;
    }

    public void setHelevation(String helevation) {
        this.helevation = helevation;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
