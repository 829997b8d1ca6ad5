// Stand-in for the ERP platform (nc.bs.dao), the host program that loads these plug-ins: only the members that the nc code calls.
// Reads SuperVO rows from the table the VO names, on the DataSource the host registered; each column fills the attribute of the same name.
package nc.bs.dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.sql.DataSource;
import nc.bs.framework.common.NCLocator;
import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;

public class BaseDAO {
	public <T> Collection<T> retrieveByClause(Class<T> voClass, String condition) throws BusinessException {
		return query(voClass, condition);
	}

	public <T> Collection<T> retrieveAll(Class<T> voClass) throws BusinessException {
		return query(voClass, null);
	}

	@SuppressWarnings("unchecked")
	private <T> Collection<T> query(Class<T> voClass, String condition) throws BusinessException {
		List<T> result = new ArrayList<T>();
		try {
			String table = ((SuperVO) voClass.newInstance()).getTableName();
			String sql = "select * from " + table + (condition == null ? "" : " where " + condition);
			DataSource ds = NCLocator.getInstance().lookup(DataSource.class);
			Connection con = ds.getConnection();
			try {
				Statement st = con.createStatement();
				try {
					ResultSet rs = st.executeQuery(sql);
					ResultSetMetaData meta = rs.getMetaData();
					while (rs.next()) {
						SuperVO vo = (SuperVO) voClass.newInstance();
						for (int i = 1; i <= meta.getColumnCount(); i++) {
							vo.setAttributeValue(meta.getColumnLabel(i), rs.getObject(i));
						}
						result.add((T) vo);
					}
				} finally {
					st.close();
				}
			} finally {
				con.close();
			}
		} catch (SQLException e) {
			throw new BusinessException(e.getMessage(), e);
		} catch (InstantiationException e) {
			throw new BusinessException(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			throw new BusinessException(e.getMessage(), e);
		}
		return result;
	}
}
