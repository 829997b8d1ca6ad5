/*
 * Holds one detail-row item as a bean with no map reader, so its fields are filled only through
 * the constructors and setters. value starts as an empty list so that single-value items can be
 * built by adding one entry.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One item of a detail row: its name, its values (most items have one) and the attributes that
 * tell how a tap on it acts (reference, mode, parameters).
 */
public class ItemVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * id and name are public as well as having accessors, so code can also change them directly.
	 */
	public String id;
	public String name;
	private List<String> value = new ArrayList<String>();
	private String checkstatus;
	private String mode;
	private String readonly;
	private String referid;
	private String refertype;
	private String valuedesc;
	private ArrayList<ParamItem> paramitemlist;

	public ItemVO() {
	}

	/**
	 * The single value goes into the initial list. A null value is added as a null entry, giving a
	 * list of size one.
	 */
	public ItemVO(String name, String value) {
		this.name = name;
		this.value.add(value);
	}

	/**
	 * A null list keeps the empty default, so getValue does not return null after this
	 * constructor. A non-null list is stored as given, so later changes to it show here.
	 */
	public ItemVO(String name, List<String> value) {
		this.name = name;
		if (value != null) {
			this.value = value;
		}
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public List<String> getValue() { return value; }
	/**
	 * setValue accepts null, after which getValue returns null.
	 */
	public void setValue(List<String> value) { this.value = value; }
	public String getCheckstatus() { return checkstatus; }
	public void setCheckstatus(String checkstatus) { this.checkstatus = checkstatus; }
	public String getMode() { return mode; }
	public void setMode(String mode) { this.mode = mode; }
	public String getReadonly() { return readonly; }
	public void setReadonly(String readonly) { this.readonly = readonly; }
	public String getReferid() { return referid; }
	public void setReferid(String referid) { this.referid = referid; }
	public String getRefertype() { return refertype; }
	public void setRefertype(String refertype) { this.refertype = refertype; }
	public String getValuedesc() { return valuedesc; }
	public void setValuedesc(String valuedesc) { this.valuedesc = valuedesc; }
	public ArrayList<ParamItem> getParamitemlist() { return paramitemlist; }
	public void setParamitemlist(ArrayList<ParamItem> paramitemlist) { this.paramitemlist = paramitemlist; }
}
