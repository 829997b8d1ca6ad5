/*
 * Builds a body element group from a parsed map, adding a child document id and an optional
 * summary list to what the inherited loader reads. loadVO(Map) fills these two fields and then
 * hands the same object and map to the inherited loadVO. The list overload applies it to each map
 * in order, so the output keeps the input's size and order.
 */
package wa.android.libs.commonform.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ElementGroupVO4Body extends ElementGroupVO{

	private static final long serialVersionUID = 1L;
	
	private String childdocid = null;
	private List<ElementDataVO> elementsSummary = null;
	
	public void setChilddocid(String childdocid) {
		this.childdocid = childdocid;
	}

	public String getChilddocid() {
		return childdocid;
	}		

	/**
	 * True only when a summary list is present with at least one element; both null and empty give
	 * false.
	 */
	public boolean shouldShowSummary() {
		return elementsSummary != null && !elementsSummary.isEmpty();
	}
	
	public static ElementGroupVO4Body loadVO(Map map) {
		ElementGroupVO4Body ret = new ElementGroupVO4Body();
		ret.childdocid = ret.getMapStringValue(map, "childdocid");
		List<Map> elements = (List) map.get("bodysummary");
		if(elements != null)
			ret.elementsSummary = ElementDataVO.loadVO(elements);
		loadVO(ret, map);
		return ret;
	}
	
	public static List<ElementGroupVO4Body> loadVO(List<Map> list){
		List<ElementGroupVO4Body> dataList = new ArrayList<ElementGroupVO4Body>();
			for(Map map : list){
				ElementGroupVO4Body data = loadVO(map);
				dataList.add(data);
			}
		return dataList;
	}

	public List<ElementDataVO> getElementsSummary() {
		return elementsSummary;
	}

	public void setElementsSummary(List<ElementDataVO> elementsSummary) {
		this.elementsSummary = elementsSummary;
	}	
}
