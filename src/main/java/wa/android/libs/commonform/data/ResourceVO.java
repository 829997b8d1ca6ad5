/*
 * Holds a resource file and a resource name, read from the "resourcefile" and "resourcename" keys
 * of a map; HtmlDetailVO builds one for each resource entry.
 */
package wa.android.libs.commonform.data;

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
	public void setAttributes(Map mapvalue) {
		// A null map leaves both fields unchanged.
		if (mapvalue != null) {
			this.resourcefile = (String) mapvalue.get("resourcefile");
			this.resourcename = (String) mapvalue.get("resourcename");
		}
	}
}
