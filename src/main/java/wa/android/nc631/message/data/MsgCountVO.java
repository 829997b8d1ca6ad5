/*
 * Count of items for one type id, read from a response map.
 */
package wa.android.nc631.message.data;

import java.util.Map;

@SuppressWarnings({"rawtypes", "unused"})
public class MsgCountVO {
	private String typeid;
	private String count;
	public void setCount(String count) {
		this.count = count;
	}

	public String getCount() {
		return count;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getTypeid() {
		return typeid;
	}
	
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			Object oCount = mapvalue.get("count");
			// Any value type is accepted through toString, e.g. Integer 5 becomes "5"; a missing
			// count becomes "0".
			this.count = (oCount != null) ? oCount.toString() : "0";
			this.typeid = (String) mapvalue.get("typeid");
		}
	}

}
