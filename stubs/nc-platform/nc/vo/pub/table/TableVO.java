// Stand-in for the ERP platform (nc.vo.pub.table), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.vo.pub.table;

public class TableVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String tableName;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
