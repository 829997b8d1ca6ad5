// Stand-in for the ERP platform (nc.vo.pub.operatelog), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.vo.pub.operatelog;

public class OperateLogVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String pk_group;
	private String pk_user;
	private String user_name;
	private String pk_psndoc;
	private String ip;
	private String detail;
	private String funccode;
	private String funcname;
	private Integer usertype;
	private Integer type;
	private int entersystemresult;

	public String getPk_group() {
		return pk_group;
	}

	public void setPk_group(String pk_group) {
		this.pk_group = pk_group;
	}

	public String getPk_user() {
		return pk_user;
	}

	public void setPk_user(String pk_user) {
		this.pk_user = pk_user;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getPk_psndoc() {
		return pk_psndoc;
	}

	public void setPk_psndoc(String pk_psndoc) {
		this.pk_psndoc = pk_psndoc;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getFunccode() {
		return funccode;
	}

	public void setFunccode(String funccode) {
		this.funccode = funccode;
	}

	public String getFuncname() {
		return funcname;
	}

	public void setFuncname(String funcname) {
		this.funcname = funcname;
	}

	public Integer getUsertype() {
		return usertype;
	}

	public void setUsertype(Integer usertype) {
		this.usertype = usertype;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public int getEntersystemresult() {
		return entersystemresult;
	}

	public void setEntersystemresult(int entersystemresult) {
		this.entersystemresult = entersystemresult;
	}
}
