// Stand-in for the ERP platform (nc.vo.sm), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.vo.sm;

public class UserVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String cuserid;
	private String user_code;
	private String user_name;
	private String pk_base_doc;
	private Integer user_type;

	public String getCuserid() {
		return cuserid;
	}

	public void setCuserid(String cuserid) {
		this.cuserid = cuserid;
	}

	public String getUser_code() {
		return user_code;
	}

	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getPk_base_doc() {
		return pk_base_doc;
	}

	public void setPk_base_doc(String pk_base_doc) {
		this.pk_base_doc = pk_base_doc;
	}

	public Integer getUser_type() {
		return user_type;
	}

	public void setUser_type(Integer user_type) {
		this.user_type = user_type;
	}
}
