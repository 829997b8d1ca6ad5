// Stand-in for the ERP platform (nc.md.persist.designer.busi.vo), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.md.persist.designer.busi.vo;

public class BusiOperationVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	public String getTableName() {
		return "md_busiop";
	}
}
