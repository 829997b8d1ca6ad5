/*
 * Describes a location: a local flag, an address, a GPS fix and an object type, filled from a
 * response map except for the object type, which is only set through its setter.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.Map;

import wa.android.libs.commonform.data.GpsInfoVO;

public class Location implements Serializable {

    private static final long serialVersionUID = 1L;
	private String islocal;
	private String address;
	private GpsInfoVO gpslocation;
	private String ObjType;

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
	
	
	/**
	 * For a non-null map, gpslocation is always set to a new GpsInfoVO, left empty when the
	 * "gpslocation" sub-map is missing, so getGpslocation does not return null after this call.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setAttributes(Map dataM) {
		if(dataM!=null){
			this.address=(String)dataM.get("address");
			this.islocal=(String)dataM.get("islocal");
			Map gpsdataM=(Map)dataM.get("gpslocation");
			GpsInfoVO gpslocationtmp=new GpsInfoVO();
			if(gpsdataM!=null){
				gpslocationtmp.setAttributes(gpsdataM);
			}
			this.gpslocation=gpslocationtmp;
		}
		
	}
	public String getObjType() {
		return ObjType;
	}
	public void setObjType(String objType) {
		ObjType = objType;
	}
	
}
