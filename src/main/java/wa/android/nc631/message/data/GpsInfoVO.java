/*
 * Holds a position as three strings for longitude, latitude and elevation, filled either from a
 * response map or through the setters.
 */
package wa.android.nc631.message.data;

import java.util.Map;

import wa.android.libs.commonform.data.ValueObject;

public class GpsInfoVO extends ValueObject {
	private String jlongitude;
	private String wlatitude;
	private String helevation;
	
	/**
	 * Reads the keys jlongitude, wlatitude and helevation through the inherited getMapStringValue;
	 * a null map leaves all three fields as they were.
	 */
	public void setAttributes(Map<String, String> mapvalue) {
		if(mapvalue!=null){
			final Map<String, String> map = mapvalue;
			this.jlongitude = getMapStringValue(map, "jlongitude");
			this.wlatitude = getMapStringValue(map, "wlatitude");
			this.helevation = getMapStringValue(map, "helevation");
		}
	}
	public String getJlongitude() {
		return jlongitude;
	}
	public String getWlatitude() {
		return wlatitude;
	}
	public String getHelevation() {
		return helevation;
	}
	public void setJlongitude(String jlongitude) {
		this.jlongitude = jlongitude;
	}
	public void setWlatitude(String wlatitude) {
		this.wlatitude = wlatitude;
	}
	public void setHelevation(String helevation) {
		this.helevation = helevation;
	}

}
