/*
 * Holds a resource file and a resource name read from a map.
 */
package wa.android.crm.commonform.data;

import java.util.Map;

public class ResourceVO {
	private String resourcefile;
	private String resourcename;

	public String getResourcefile() {
		return resourcefile;
	}

	public void setResourcefile(String resourcefile) {
		this.resourcefile = resourcefile;
	}

	public String getResourcename() {
		return resourcename;
	}

	public void setResourcename(String resourcename) {
		this.resourcename = resourcename;
	}

	/**
	 * A null map leaves both fields unchanged. Otherwise each field is overwritten and becomes
	 * null if its key is absent.
	 */
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			this.resourcefile = (String) mapvalue.get("resourcefile");
			this.resourcename = (String) mapvalue.get("resourcename");
		}
	}
}
