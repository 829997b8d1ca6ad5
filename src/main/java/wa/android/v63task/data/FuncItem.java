/*
 * Serializable pair of strings, itemname and itemvalue. The accessors store and return them
 * unchanged, with no checks on either.
 */
package wa.android.v63task.data;

import java.io.Serializable;

public class FuncItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String itemname;
	private String itemvalue;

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
}
