/*
 * Holds a GPS reading's longitude, latitude and elevation as strings, filled from a map through
 * the ValueObject helper.
 */
package wa.android.transaction.data;

import wa.android.libs.commonform.data.ValueObject;

import java.util.Map;

public class GpsInfoVO extends ValueObject {
	private String	jlongitude;		// 经度
	private String	wlatitude;		// 纬度
	private String	helevation;		// 海拔

	/**
	 * A null map keeps the current values; otherwise all three fields are overwritten with
	 * whatever getMapStringValue returns for each key.
	 */
	public void setAttributes(Map<String, String> mapvalue) {
		if (mapvalue != null) {
			Map<String, String> map = mapvalue;

			jlongitude = getMapStringValue(map, "jlongitude");
			wlatitude = getMapStringValue(map, "wlatitude");
			helevation = getMapStringValue(map, "helevation");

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
