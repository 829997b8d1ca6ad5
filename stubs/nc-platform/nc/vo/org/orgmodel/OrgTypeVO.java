// Stand-in for the ERP platform (nc.vo.org.orgmodel), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.vo.org.orgmodel;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;

public class OrgTypeVO extends SuperVO {
	private static final long serialVersionUID = 1L;

	private String pk_orgtype;
	private String code;
	private String name;
	private UFBoolean isbusinessunittype;
	private UFBoolean isorgtreetype;
	private Integer taborder;

	public String getPk_orgtype() {
		return pk_orgtype;
	}

	public void setPk_orgtype(String pk_orgtype) {
		this.pk_orgtype = pk_orgtype;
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

	public UFBoolean getIsbusinessunittype() {
		return isbusinessunittype;
	}

	public void setIsbusinessunittype(UFBoolean isbusinessunittype) {
		this.isbusinessunittype = isbusinessunittype;
	}

	public UFBoolean getIsorgtreetype() {
		return isorgtreetype;
	}

	public void setIsorgtreetype(UFBoolean isorgtreetype) {
		this.isorgtreetype = isorgtreetype;
	}

	public Integer getTaborder() {
		return taborder;
	}

	public void setTaborder(Integer taborder) {
		this.taborder = taborder;
	}

	public static String getDefaultTableName() {
		return "org_orgtype";
	}

	@Override
	public String getPKFieldName() {
		return "pk_orgtype";
	}

	@Override
	public String getTableName() {
		return getDefaultTableName();
	}
}
