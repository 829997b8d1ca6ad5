/*
 * Holds one child document's id and name, read from a response map through ValueObject's
 * getMapStringValue. The list form of loadVO builds one ChildDocVO per map by calling the
 * single-map form.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChildDocVO extends ValueObject implements Serializable{

	private static final long serialVersionUID = 1L;

	private String childdocid = null;
	
	/**
	 * 字表名称
	 */
	private String childdocname = null;
	
	public ChildDocVO() {
		
	}
	
	public static ChildDocVO loadVO(Map map) {
		ChildDocVO ret = new ChildDocVO();
		ret.childdocid = ret.getMapStringValue(map, "childdocid");
		ret.childdocname = ret.getMapStringValue(map, "childdocname");
		return ret;
	}

	public static List<ChildDocVO> loadVO(List<Map> mapList) {
		List<ChildDocVO> ret = new ArrayList<ChildDocVO>();
		// mapList must be non-null; each map yields one entry, so the result keeps the input's
		// size and order.
		for(Map map : mapList) {
			ChildDocVO dataVO = loadVO(map);
			ret.add(dataVO);
		}

		return ret;
	}

	public String getChilddocid() {
		return childdocid;
	}


	public void setChilddocid(String childdocid) {
		this.childdocid = childdocid;
	}


	public String getChilddocname() {
		return childdocname;
	}


	public void setChilddocname(String childdocname) {
		this.childdocname = childdocname;
	}

	@Override
	public String toString() {
		return "ChildDocVO{" +
				"childdocid='" + childdocid + '\'' +
				", childdocname='" + childdocname + '\'' +
				'}';
	}
}
