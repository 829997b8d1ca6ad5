/*
 * Holds one enum relation as two lists read from a map: the values that have an effect and the
 * values they affect. setAttributes fills both lists. Elements of the first come from
 * EffectEnumValueVO, and elements of the second from EnumValueVO.loadVO.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EnumRelationVO implements Serializable{

	private List<EffectEnumValueVO> effectenumvaluelist;
	private List<EnumValueVO> effectedenumvaluelist;
	public List<EffectEnumValueVO> getEffectenumvaluelist() {
		return effectenumvaluelist;
	}
	public List<EnumValueVO> getEffectedenumvaluelist() {
		return effectedenumvaluelist;
	}
	public void setEffectenumvaluelist(
			List<EffectEnumValueVO> effectenumvaluelist) {
		this.effectenumvaluelist = effectenumvaluelist;
	}
	public void setEffectedenumvaluelist(List<EnumValueVO> effectedenumvaluelist) {
		this.effectedenumvaluelist = effectedenumvaluelist;
	}
	
	/**
	 * A null map changes nothing. A list whose entry is missing keeps its earlier value, while a
	 * present entry replaces it with a new list in source order.
	 */
	public void setAttributes(Map map){
		if(map!=null){
			List<Map> tempeffectenumvaluelist = (List<Map>)map.get("effectenumvalue");
			if(tempeffectenumvaluelist!=null){
				effectenumvaluelist = new ArrayList<EffectEnumValueVO>();
				EffectEnumValueVO effectenumvalue = null;
				for(Map tempeffectenumvalue : tempeffectenumvaluelist){
					effectenumvalue = new EffectEnumValueVO();
					effectenumvalue.setAtrributes(tempeffectenumvalue);
					effectenumvaluelist.add(effectenumvalue);
				}
			}
			
			// The affected values are read under "enumvalue", the same key EnumFilterVO uses for
			// its own value list.
			List<Map> tempeffectedenumvaluelist =(List<Map>) map.get("enumvalue");
			if(tempeffectedenumvaluelist!=null){
				effectedenumvaluelist = new ArrayList<EnumValueVO>();
				EnumValueVO effectedenumvalue = null;
				for(Map tempeffectedenumvalue : tempeffectedenumvaluelist){
					effectedenumvalue = EnumValueVO.loadVO(tempeffectedenumvalue);
					effectedenumvaluelist.add(effectedenumvalue);
				}
			}
		}
	}
}
