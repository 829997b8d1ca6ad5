/*
 * One event row of a day list, filled from a flat string map by setAttributes and read back
 * through getters. The "Y"/other flags become booleans, while isselected is local selection state
 * that the map never supplies.
 */
package wa.android.crm.schedule.data;

import java.io.Serializable;
import java.util.Map;

import wa.android.libs.commonform.data.ValueObject;

public class DayEventVO extends ValueObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String eventid = "";
	private String priority = "";
	private boolean isallday = false;
	private boolean isrepeatevent = false;
	private String begintime = "";
	private String endtime = "";
	private String theme = "";
	private String belongtype = "";
	private String sharedby = "";
	private String ts = "";
	private boolean isselected = false;

	/**
	 * A null map leaves every field at its default of empty string or false.
	 */
	public void setAttributes(Map<String, String> mapvalue) {
		if (mapvalue != null) {
			Map<String, String> map = mapvalue;
			eventid=getMapStringValue(map, "eventid");
			setPriority(getMapStringValue(map, "priority"));
			// Only the exact string "Y" gives true; "N", "y" or anything else gives false. equals
			// is called on the looked-up value, so that value must be non-null here.
			setIsrepeatevent(getMapStringValue(map, "isrepeatevent")
					.equals("Y") ? true : false);
			setIsallday(getMapStringValue(map, "isallday").equals("Y") ? true
					: false);
			begintime=getMapStringValue(map, "begintime");
			endtime=getMapStringValue(map, "endtime");
			theme=getMapStringValue(map, "theme");
			belongtype=getMapStringValue(map, "belongtype");
			setSharedby(getMapStringValue(map, "sharedby"));
			setTs(getMapStringValue(map, "ts"));
		}

	}

	public String getEventid() {
		return eventid;
	}

	public String getBegintime() {
		return begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getTheme() {
		return theme;
	}

	public String getBelongtype() {
		return belongtype;
	}

	public void setBelongtype(String belongtype) {
		this.belongtype = belongtype;
	}

	public String getSharedby() {
		return sharedby;
	}

	public void setSharedby(String sharedby) {
		this.sharedby = sharedby;
	}

	public boolean isIsrepeatevent() {
		return isrepeatevent;
	}

	public void setIsrepeatevent(boolean isrepeatevent) {
		this.isrepeatevent = isrepeatevent;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public boolean isIsallday() {
		return isallday;
	}

	public void setIsallday(boolean isallday) {
		this.isallday = isallday;
	}

	/**
	 * Only changed through setIsselected; setAttributes leaves it as it was, so reloading the same
	 * object keeps its selection.
	 */
	public boolean isIsselected() {
		return isselected;
	}

	public void setIsselected(boolean isselected) {
		this.isselected = isselected;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}
	
	

}
