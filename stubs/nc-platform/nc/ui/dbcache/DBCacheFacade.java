// Stand-in for the ERP platform (nc.ui.dbcache), the host program that loads these plug-ins: only the members that the nc code calls.
// The client's cached database: runs the query on the DataSource the host registered and hands the rows to the processor.
package nc.ui.dbcache;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import javax.sql.DataSource;
import nc.bs.framework.common.NCLocator;
import nc.jdbc.framework.processor.ResultSetProcessor;
import nc.vo.pub.BusinessException;

public class DBCacheFacade {
	public static Object runQuery(String sql, ResultSetProcessor processor) throws BusinessException {
		DataSource ds = NCLocator.getInstance().lookup(DataSource.class);
		try {
			Connection con = ds.getConnection();
			try {
				Statement st = con.createStatement();
				try {
					ResultSet rs = st.executeQuery(sql);
					return processor.handleResultSet(rs);
				} finally {
					st.close();
				}
			} finally {
				con.close();
			}
		} catch (java.sql.SQLException e) {
			throw new BusinessException(e.getMessage(), e);
		}
	}
}
