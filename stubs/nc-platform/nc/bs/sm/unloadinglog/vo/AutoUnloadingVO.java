// Stand-in for the ERP platform (nc.bs.sm.unloadinglog.vo), the host program that loads these plug-ins: only the members that the nc code calls.
// A group's setting for unloading one kind of log (objtype) automatically, on or off (enablestate).
package nc.bs.sm.unloadinglog.vo;

public class AutoUnloadingVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String pk_autounloading;
	private String pk_group;
	private int objtype;
	private int enablestate;

	public String getPk_autounloading() {
		return pk_autounloading;
	}

	public void setPk_autounloading(String pk_autounloading) {
		this.pk_autounloading = pk_autounloading;
	}

	public String getPk_group() {
		return pk_group;
	}

	public void setPk_group(String pk_group) {
		this.pk_group = pk_group;
	}

	public int getObjtype() {
		return objtype;
	}

	public void setObjtype(int objtype) {
		this.objtype = objtype;
	}

	public int getEnablestate() {
		return enablestate;
	}

	public void setEnablestate(int enablestate) {
		this.enablestate = enablestate;
	}
}
