/*
 * Serializable holder of an item name, an item value and an address, with plain getters and
 * setters, so that it can be put into a Bundle.
 */
package wa.android.task.vo;

import java.io.Serializable;

public class FlowCharItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String itemname;
	private String itemvalue;
	private String url;

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public String getItemvalue() {
		return itemvalue;
	}

	public void setItemvalue(String itemvalue) {
		this.itemvalue = itemvalue;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
