/*
 * Models one column of a forecast stage: its display name, key, value and unit. decode builds
 * columns from server response maps. getParamsList encodes columns back into key/value pairs, so a
 * decoded column can be placed into a later request.
 */
package wa.android.crm.forecast.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;

public class ForecastColumnVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String columnname;
	private String columnkey;
	private String columnvalue;
	private String columnunit;
	public String getColumnname() {
		return columnname;
	}
	public void setColumnname(String columnname) {
		this.columnname = columnname;
	}
	public String getColumnkey() {
		return columnkey;
	}
	public void setColumnkey(String columnkey) {
		this.columnkey = columnkey;
	}
	public String getColumnvalue() {
		return columnvalue;
	}
	public void setColumnvalue(String columnvalue) {
		this.columnvalue = columnvalue;
	}
	
	public String getColumnunit() {
		return columnunit;
	}
	public void setColumnunit(String columnunit) {
		this.columnunit = columnunit;
	}
	
	/**
	 * Reads the four string fields from each map and keeps the input order; any absent key becomes
	 * a null field.
	 */
	public static ArrayList<ForecastColumnVO> decode(List<?> data){
		ArrayList<ForecastColumnVO> list = new ArrayList<ForecastColumnVO>();
		for(Object obj:data){
			Map<?,?> map = (Map<?,?>) obj;
			String columnname = (String) map.get("columnname");
			String columnkey = (String) map.get("columnkey");
			String columnvalue = (String) map.get("columnvalue");
			String columnunit = (String) map.get("columnunit");
			
			ForecastColumnVO column = new ForecastColumnVO();
			column.setColumnkey(columnkey);
			column.setColumnname(columnname);
			column.setColumnunit(columnunit);
			column.setColumnvalue(columnvalue);
			
			list.add(column);
			
		}
		return list;
	}
	
	/**
	 * Only key and value are sent for each column, for example {key:"k", value:"5"}; name and unit
	 * are not included in the request.
	 */
	public static WAParValueList getParamsList(List<ForecastColumnVO> columns){
		WAParValueList list = new WAParValueList();
		for(ForecastColumnVO column:columns){
			WAParValueVO pv = new WAParValueVO();
			pv.addField("key", column.getColumnkey());
			pv.addField("value", column.getColumnvalue());
			
			list.addItem(pv);
		}
		return list;
	}
	
	
}
