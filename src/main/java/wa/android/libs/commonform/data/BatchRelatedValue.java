/*
 * Holds a section number and the related value lists read for it, built from a server map by
 * setAttributes.
 */
package wa.android.libs.commonform.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BatchRelatedValue {
	
	private List<RelatedValueListVO> list;
	
	private String sectionNumber;
	
	
	public List<RelatedValueListVO> getList() {
		return list;
	}

	public String getSectionNumber() {
		return sectionNumber;
	}

	public void setSectionNumber(String sectionNumber) {
		this.sectionNumber = sectionNumber;
	}

	public void setList(List<RelatedValueListVO> list) {
		this.list = list;
	}
	
	/**
	 * Unlike the other VOs there is no null check, so a null map throws NullPointerException. A
	 * missing "relatevaluelist" keeps the old list while sectionNumber is still overwritten.
	 */
	public void setAttributes(Map<?,?> mapvalue){
		// The cast needs a String or null under "sectionNumber"; any other type throws
		// ClassCastException.
		this.sectionNumber =  (String) mapvalue.get("sectionNumber");
		List<Map<?,?>> archivelist = (List)mapvalue.get("relatevaluelist");
			if(archivelist!=null){
				// A fresh list is made on each call, its entries in the order of
				// "relatevaluelist".
				this.list = new ArrayList<RelatedValueListVO>();
				for (Map<?, ?> map : archivelist) {
					RelatedValueListVO relatedvalue = new RelatedValueListVO();
					relatedvalue.setAttributes(map);
					
					list.add(relatedvalue);
					
				}
			}
	}
}
