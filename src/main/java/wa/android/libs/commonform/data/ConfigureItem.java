/*
 * Holds one configuration name and value pair copied from a string map by setAttributes; missing
 * keys give null fields, and the map must be non-null.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.Map;

public class ConfigureItem implements Serializable {
	private String configurename;
	private String configurevalue;

	public void setAttributes(Map<String, String> map) {
		setConfigurename(map.get("configurename"));
		setConfigurevalue(map.get("configurevalue"));
	}

	public String getConfigurename() {
		return configurename;
	}

	public void setConfigurename(String configurename) {
		this.configurename = configurename;
	}

	public String getConfigurevalue() {
		return configurevalue;
	}

	public void setConfigurevalue(String configurevalue) {
		this.configurevalue = configurevalue;
	}

}
