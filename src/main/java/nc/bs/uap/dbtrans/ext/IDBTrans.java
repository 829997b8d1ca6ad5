/*
 * Contract for moving data between a JDBC connection, a file named by fileId and a caller-supplied
 * object; every operation returns a LogNode array and may throw any Exception.
 */
package nc.bs.uap.dbtrans.ext;

import java.sql.Connection;

import nc.vo.uap.dbtrans.DBVO;
import nc.vo.uap.dbtrans.LogNode;
import nc.vo.uap.dbtrans.TransModeVO;

/**
 * 处理数据从页面装入到db。 或者从db导出到页面； 或者页面导入到文件，或者将文件倒入到要装载的文件中。
 * 
 */
public interface IDBTrans {
	LogNode[] loadDataToDB(Connection conn, Object data) throws Exception;

	LogNode[] loadDataToFile(String fileId, Object data0) throws Exception;

	LogNode[] transferFromDB(Connection conn, DBVO dbvo, Object data,
			TransModeVO transModeVO) throws Exception;

	LogNode[] transferFromFile(String fileId, DBVO dbvo, Object data,
			TransModeVO transModeVO) throws Exception;
}
