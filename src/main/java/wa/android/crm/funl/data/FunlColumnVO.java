/*
 * Holds one column of a funnel stage as three strings and builds these objects from a decoded
 * server reply. decode walks the list in order, casts each element to a map and reads its
 * "columnname", "columnkey" and "columnvalue" entries. FunlVO.decode calls it once for each
 * stage's "stageitem" list.
 */
package wa.android.crm.funl.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FunlColumnVO {
	private String columnname;
	private String columnkey;
	private String columnvalue;
	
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
	/**
	 * The output keeps the input order. A missing key leaves that field null, and a non-map
	 * element or a non-string value throws ClassCastException.
	 */
	public static ArrayList<FunlColumnVO> decode(List<?> data){
		ArrayList<FunlColumnVO> list = new ArrayList<FunlColumnVO>();
		for(Object obj: data)
		{
			Map<?, ?> map = (Map<?, ?>)obj;
			String columnname = (String)map.get("columnname");
			String columnkey = (String)map.get("columnkey");
			String columnvalue = (String)map.get("columnvalue");
			FunlColumnVO vo = new FunlColumnVO();
			vo.setColumnname(columnname);
			vo.setColumnkey(columnkey);
			vo.setColumnvalue(columnvalue);
			list.add(vo);
		}
		return list;
	}

}
