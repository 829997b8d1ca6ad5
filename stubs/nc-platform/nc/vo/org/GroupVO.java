// Stand-in for the ERP platform (nc.vo.org), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.vo.org;

public class GroupVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String pk_group;
	private String code;
	private String name;
	private String pk_fathergroup;

	public String getPk_group() {
		return pk_group;
	}

	public void setPk_group(String pk_group) {
		this.pk_group = pk_group;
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

	public String getPk_fathergroup() {
		return pk_fathergroup;
	}

	public void setPk_fathergroup(String pk_fathergroup) {
		this.pk_fathergroup = pk_fathergroup;
	}
}
