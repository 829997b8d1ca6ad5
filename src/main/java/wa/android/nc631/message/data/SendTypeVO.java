package wa.android.nc631.message.data;

import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ValueObject;

 /**
  * Holds the list of send types read from a response map.
  */
 public class SendTypeVO extends ValueObject {
	
	private List<String> sendtype;
	
	
	public void setSendtype(List<String> sendtype) {
		this.sendtype = sendtype;
	}
	public List<String> getSendtype() {
		return sendtype;
	}
	public void setAttributes(Map map) {
		// A null map leaves the current list unchanged; a missing key sets it to null.
		if (map != null) {
			sendtype = (List<String>) map.get("sendtype");
		}
	}
	

}
