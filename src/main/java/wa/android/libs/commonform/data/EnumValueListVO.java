/*
 * Wraps a single list of enum values read from the "enumvalue" entry of a map, with each element
 * built by EnumValueVO.loadVO.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EnumValueListVO implements Serializable{

	private List<EnumValueVO> enumlist;

	public List<EnumValueVO> getEnumlist() {
		return enumlist;
	}

	public void setEnumlist(List<EnumValueVO> enumlist) {
		this.enumlist = enumlist;
	}
	
	/**
	 * A null map or a missing entry leaves enumlist unchanged; a present entry replaces it.
	 */
	public void setAttributes(Map map){
		if(map!=null){
			List<Map> tempenumlist = (List<Map>)map.get("enumvalue");
			if(tempenumlist!=null){
				enumlist = new ArrayList<EnumValueVO>();
				EnumValueVO enumvalue = null;
				for(Map tempenum : tempenumlist){
					enumvalue = EnumValueVO.loadVO(tempenum);
					enumlist.add(enumvalue);
				}
			}
		}
	}
}
