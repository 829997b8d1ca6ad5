/*
 * Holds one detail item as plain properties.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import wa.android.libs.commonform.data.ParamItem;

/**
 * One item of a detail row. The value is kept as a list: the readers take its first entry
 * (getValue().get(0)); a null value gives an empty list.
 */
public class ItemVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id and name are public fields. The constructor never sets id and there is no setter for it,
	 * so it stays null unless assigned directly.
	 */
	public String id;
	public String name;
	/**
	 * getValue returns this same list, so a caller's changes to it change the item.
	 */
	private List<String> value = new ArrayList<String>();
	private String checkstatus;
	private String mode;
	private String readonly;
	private String referid;
	private String refertype;
	private String valuedesc;
	private List<ParamItem> paramitemlist;

	/**
	 * Example: new ItemVO("qty", "3") gives value ["3"]; new ItemVO("qty", null) gives an empty
	 * list.
	 */
	public ItemVO(String name, String value) {
		this.name = name;
		if (value != null) {
			this.value.add(value);
		}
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

	public String getCheckstatus() {
		return checkstatus;
	}

	public void setCheckstatus(String checkstatus) {
		this.checkstatus = checkstatus;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getReadonly() {
		return readonly;
	}

	public void setReadonly(String readonly) {
		this.readonly = readonly;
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

	public String getValuedesc() {
		return valuedesc;
	}

	public void setValuedesc(String valuedesc) {
		this.valuedesc = valuedesc;
	}

	public List<ParamItem> getParamitemlist() {
		return paramitemlist;
	}

	public void setParamitemlist(List<ParamItem> paramitemlist) {
		this.paramitemlist = paramitemlist;
	}
}
