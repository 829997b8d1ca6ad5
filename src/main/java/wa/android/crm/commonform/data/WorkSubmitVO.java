package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.Map;

/** One submitted bill of the form list: id, name, time and state. */
public class WorkSubmitVO implements Serializable {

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

	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		billid = (String) map.get("billid");
		billname = (String) map.get("billname");
		billtime = (String) map.get("billtime");
		billstate = (String) map.get("billstate");
	}
}
