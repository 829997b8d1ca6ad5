// Stand-in for the ERP platform (nc.pub.billcode.vo), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.pub.billcode.vo;

public class NeedBCRVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String pk_billtypeid;
	private String code;
	private String name;

	public String getPk_billtypeid() {
		return pk_billtypeid;
	}

	public void setPk_billtypeid(String pk_billtypeid) {
		this.pk_billtypeid = pk_billtypeid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
