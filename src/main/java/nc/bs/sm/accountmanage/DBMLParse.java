/*
 * Parses a CSV multilingual file line by line: the first non-empty line gives the table name, the
 * second gives the key column and the language columns, and later lines become data rows. load
 * fills tablename, metainfo and the lazily created datalist, which callers then read through the
 * getters.
 */
package nc.bs.sm.accountmanage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import nc.bs.logging.Logger;
import nc.ui.trade.excelimport.parser.CSVUtil;
import nc.vo.pub.BusinessException;

/*
 * 解析DBML多语文件：第一行为表名，第二行为主键列名和多语列名，其后为数据行
 */
public class DBMLParse {

  private static final String charset_8859_1 = "8859_1";

  private String charsetName = null;

  public DBMLParse(String charsetName){
    // A null charset falls back to ISO 8859-1 decoding.
    this.charsetName = charsetName == null ? charset_8859_1 : charsetName;
  }

  /**
   * @param inStream
   * @throws nc.vo.pub.BusinessException
   */
  public synchronized void load(InputStream inStream) throws BusinessException, IOException {

    if (inStream!=null){
      BufferedReader in = new BufferedReader(new InputStreamReader(inStream,charsetName));

      //行处理
      int idx = 0;
      String[] values;
      String line;
      while((line = in.readLine())!=null){
        // Empty lines are skipped and don't advance idx, so row numbers in the messages count only
        // non-empty lines.
        if (line.length()>0){
          idx++;
          values = CSVUtil.parse(line);
          if (idx == 1)
        	  setTablename(values[0]);
          if (idx == 2){
        	  // A header with fewer than two columns, such as just "pk", aborts the whole load.
        	  if (values.length < 2)
        		  throw new BusinessException("表"+getTablename()+"多语文件格式错误::第二行应定义主键列名，和需要多语的列名");
        	  setMetainfo(values);
          }
          if (idx > 2){
        	  // A row whose column count differs from the header, such as 2 values against 3
        	  // header columns, is logged and skipped rather than failing the load.
        	  if (values.length != getMetainfo().length){
        		  Logger.error( "表"+getTablename()+"的多语文件错误，第" + idx + "行信息不合规范");
        		  continue;
        	  }
        	  // Rows accumulate across repeated load calls on one instance, because datalist is
        	  // never cleared.
        	  getDatalist().add(values);
          }
        }
      }
    }
  }


private String tablename = null;
private String[] metainfo = null;
private List<String[]> datalist = null;
/**
 * @return 返回 tablename。
 */
public String getTablename() {
	return tablename;
}
/**
 * @param tablename 要设置的 tablename。
 */
public void setTablename(String tablename) {
	this.tablename = tablename;
}
/**
 * @return 返回 metainfo。
 */
public String[] getMetainfo() {
	return metainfo;
}
/**
 * @param metainfo 要设置的 metainfo。
 */
public void setMetainfo(String[] metainfo) {
	this.metainfo = metainfo;
}
/**
 * @return 返回 datalist。
 */
public List<String[]> getDatalist() {
	if (datalist == null)
		datalist = new ArrayList<String[]>();
	return datalist;
}
}
