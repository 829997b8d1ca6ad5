package wa.android.nc631.message.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One name/value item of a message detail row, as parsed from the server's "item" maps; the
 * value is a list, as an item may hold several.
 */
public class ItemVO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	private final List<String> value = new ArrayList<String>();
	private String valuedesc;
	private String readonly;
	private String mode;
	private String referid;
	private String refertype;
	private String checkstatus;

	/** An item whose value list holds value. */
	public ItemVO(String name, String value) {
		this.name = name;
		this.value.add(value);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<String> getValue() {
		return value;
	}

	public String getValuedesc() {
		return valuedesc;
	}

	public void setValuedesc(String valuedesc) {
		this.valuedesc = valuedesc;
	}

	public String getReadonly() {
		return readonly;
	}

	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getReferid() {
		return referid;
	}

	public void setReferid(String referid) {
		this.referid = referid;
	}

	public String getRefertype() {
		return refertype;
	}

	public void setRefertype(String refertype) {
		this.refertype = refertype;
	}

	public String getCheckstatus() {
		return checkstatus;
	}

	public void setCheckstatus(String checkstatus) {
		this.checkstatus = checkstatus;
	}
}
