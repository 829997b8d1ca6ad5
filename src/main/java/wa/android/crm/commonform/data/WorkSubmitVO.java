package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.Map;

/** One submitted bill of the form list. */
public class WorkSubmitVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String billid;
	private String billcode;
	private String billname;
	private String billdate;
	private String billstate;

	public String getBillid() {
		return billid;
	}

	public void setBillid(String billid) {
		this.billid = billid;
	}

	public String getBillcode() {
		return billcode;
	}

	public void setBillcode(String billcode) {
		this.billcode = billcode;
	}

	public String getBillname() {
		return billname;
	}

	public void setBillname(String billname) {
		this.billname = billname;
	}

	public String getBilldate() {
		return billdate;
	}

	public void setBilldate(String billdate) {
		this.billdate = billdate;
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
		billcode = (String) map.get("billcode");
		billname = (String) map.get("billname");
		billdate = (String) map.get("billdate");
		billstate = (String) map.get("billstate");
	}
}
