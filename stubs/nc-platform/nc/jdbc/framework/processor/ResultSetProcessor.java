// Stand-in for the ERP platform (nc.jdbc.framework.processor), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.jdbc.framework.processor;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface ResultSetProcessor {
	Object handleResultSet(ResultSet rs) throws SQLException;
}
