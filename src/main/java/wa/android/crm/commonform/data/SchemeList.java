/*
 * Holds scheme, sort and filter lists. setAttributes fills only the scheme list, from "scheme"
 * entries parsed by SchemeVO, and leaves sort and filter to their setters.
 */
package wa.android.crm.commonform.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SchemeList {

	private List<SchemeVO> schemeList;

	private List<SortVO> sortlist;

	private List<FilterVO> filterlist;

	public List<SchemeVO> getSchemeList() {
		return schemeList;
	}

	public void setSchemeList(List<SchemeVO> schemeList) {
		this.schemeList = schemeList;
	}

	public List<SortVO> getSortlist() {
		return sortlist;
	}

	public void setSortlist(List<SortVO> sortlist) {
		this.sortlist = sortlist;
	}

	public List<FilterVO> getFilterlist() {
		return filterlist;
	}

	public void setFilterlist(List<FilterVO> filterlist) {
		this.filterlist = filterlist;
	}

	/**
	 * The scheme list is reset before the null check. Even a null map or a missing "scheme" key
	 * therefore leaves an empty, non-null list, and earlier schemes are dropped.
	 */
	@SuppressWarnings("unchecked")
	public void setAttributes(Map mapvalue) {
		this.schemeList = new ArrayList<SchemeVO>();
		if (mapvalue != null) {
			List<Map<String, Object>> majorlist = (List<Map<String, Object>>) mapvalue.get("scheme");
			if (majorlist != null) {
				SchemeVO schemeVO = null;
				for (Map<String, Object> map : majorlist) {
					schemeVO = new SchemeVO();
					schemeVO.setAttributes(map);
					schemeList.add(schemeVO);
				}
			}
		}
	}

}
