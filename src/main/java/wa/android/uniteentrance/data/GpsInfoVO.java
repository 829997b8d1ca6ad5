/*
 * Holds a position as longitude, latitude and elevation strings plus an address, filled from a map
 * or an Android Location. getParams turns the three coordinates into a one-item parameter group
 * under a key the caller supplies.
 */
package wa.android.uniteentrance.data;

import android.location.Location;

import java.io.Serializable;
import java.util.Map;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;

public class GpsInfoVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String jlongitude;
	private String wlatitude;
	private String helevation;	
	/**
	 * The address is never read from maps, set from a Location or sent by getParams.
	 */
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
	
	public WAParameterExt getParams(String paramKey)
	{
		// Builds one WAParValueVO with the three coordinate fields and wraps it in a single-item
		// list.
		WAParValueList assistantList = new WAParValueList();
		WAParValueVO taskdetail = new WAParValueVO();
		taskdetail.addField("jlongitude",getJlongitude());
		taskdetail.addField("wlatitude",getWlatitude());
		taskdetail.addField("helevation", getHelevation());	
		assistantList.addItem(taskdetail);
		return WAParameterExt.newWAParameterGroup(paramKey, assistantList);
	}
	
	/**
	 * A static twin of setAttributes that returns a new object; a non-String value under any of
	 * the three keys throws ClassCastException.
	 */
	public static GpsInfoVO decode(Map<?,?> data)
	{
		GpsInfoVO gps = new GpsInfoVO();
		String longitude = (String) data.get("jlongitude");
		String latitude = (String) data.get("wlatitude");
		String helevation = (String) data.get("helevation");
		gps.setHelevation(helevation);
		gps.setJlongitude(longitude);
		gps.setWlatitude(latitude);
		return gps;
	}

	public void setAttributes(Map gpsdataM) {
		jlongitude = (String) gpsdataM.get("jlongitude");
		wlatitude = (String) gpsdataM.get("wlatitude");
		helevation = (String) gpsdataM.get("helevation");

	}

	public void setLocation(Location location) {
		// Double.toString turns a longitude of 116.397 into "116.397", and a Location without an
		// altitude gives "0.0".
		this.jlongitude = Double.toString(location.getLongitude());
		this.wlatitude = Double.toString(location.getLatitude());
		this.helevation= Double.toString(location.getAltitude());
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
