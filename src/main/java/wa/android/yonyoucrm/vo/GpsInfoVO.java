/*
 * Holds one location as four strings and converts it both ways: setAttributes reads it from a
 * parsed map, and getParams packs it into a network parameter group.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.Map;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;

public class GpsInfoVO implements Serializable{
	private String jlongitude;
	private String wlatitude;
	private String helevation;
	private String address;
	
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

	/**
	 * The first argument is stored in jlongitude. No value is parsed or range-checked, so any
	 * string, including null, is kept.
	 */
	public GpsInfoVO(String longtitude, String wlatitude,String helevation,String address){
		this.jlongitude = longtitude;
		this.wlatitude = wlatitude;
		this.helevation = helevation;
		this.address = address;
	}

	public GpsInfoVO() {
		
	}

	

	public String getJlongitude() {
		return jlongitude;
	}

	public void setJlongitude(String jlongitude) {
		this.jlongitude = jlongitude;
	}
	
	/**
	 * Wraps the four fields as one WAParValueVO inside a single-item WAParValueList, then groups
	 * that list under paramKey. It uses the same four keys that setAttributes reads.
	 */
	public WAParameterExt getParams(String paramKey){
		WAParValueList assistantList = new WAParValueList();
		WAParValueVO taskdetail = new WAParValueVO();
		taskdetail.addField("jlongitude", this.getJlongitude());
		taskdetail.addField("wlatitude", this.getWlatitude());
		taskdetail.addField("helevation", this.getHelevation());
		taskdetail.addField("address", this.getAddress());
		assistantList.addItem(taskdetail);
    	return WAParameterExt.newWAParameterGroup(paramKey,assistantList);
	}

	/**
	 * The map must not be null. Each missing key sets its field to null, and each value must be a
	 * String.
	 */
	public void setAttributes(Map map) {
		this.setJlongitude((String)map.get("jlongitude"));
		this.setWlatitude((String)map.get("wlatitude"));
		this.setHelevation((String)map.get("helevation"));
		this.setAddress((String)map.get("address"));
		
		
	}
	
}
