/*
 * Reads a submitted bill's id, name, time and state from a response map, all as text.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.Map;

/**
 * One submitted bill of a form list: id, name, time and state.
 */
public class WorkSubmitVO extends ValueObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String billid;
	private String billname;
	private String billtime;
	private String billstate;

	public String getBillid() {
		return billid;
	}

	public void setBillid(String billid) {
		this.billid = billid;
	}

	public String getBillname() {
		return billname;
	}

	public void setBillname(String billname) {
		this.billname = billname;
	}

	public String getBilltime() {
		return billtime;
	}

	public void setBilltime(String billtime) {
		this.billtime = billtime;
	}

	public String getBillstate() {
		return billstate;
	}

	public void setBillstate(String billstate) {
		this.billstate = billstate;
	}

	/**
	 * A null map keeps earlier values; otherwise each key overwrites its field, with null when
	 * absent. billtime and billstate keep the server's text with no parsing, so any formatting or
	 * state comparison is done by the caller.
	 */
	public void setAttributes(Map map) {
		if (map != null) {
			billid = getMapStringValue(map, "billid");
			billname = getMapStringValue(map, "billname");
			billtime = getMapStringValue(map, "billtime");
			billstate = getMapStringValue(map, "billstate");
		}
	}
}
