/*
 * Holds an address, an islocal flag string, an object type and a GpsInfoVO. setAttributes reads
 * the address, the islocal flag and the nested "gpslocation" map, while ObjType is set only
 * through its setter.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.Map;

public class Location implements Serializable {
	private static final long serialVersionUID = 1L;
	private String address;
	private String islocal;
	private String ObjType;

	private GpsInfoVO gpslocation;

	public String getIslocal() {
		return islocal;
	}

	public void setIslocal(String islocal) {
		this.islocal = islocal;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public GpsInfoVO getGpslocation() {
		return gpslocation;
	}

	public void setGpslocation(GpsInfoVO gpslocation) {
		this.gpslocation = gpslocation;
	}

	public void setAttributes(Map dataM) {
		if (null != dataM) {
			address = (String) dataM.get("address");
			islocal = (String) dataM.get("islocal");
			Map gpsdataM = (Map) dataM.get("gpslocation");
			// A GpsInfoVO is assigned whenever the outer map is non-null; it is freshly
			// constructed and left unfilled when "gpslocation" is missing, so getGpslocation
			// returns non-null after that call.
			GpsInfoVO gpslocationtmp = new GpsInfoVO();
			if (null != gpsdataM) {
				gpslocationtmp.setAttributes(gpsdataM);
			}
			gpslocation = gpslocationtmp;

		}
	}

	public String getObjType() {
		return ObjType;
	}

	public void setObjType(String objType) {
		ObjType = objType;
	}

}
