/*
 * Builds a group-info string and a list of MajorObjectVO from a parsed key-value map.
 * setAttributes reads "groupinfos" and hands each map under "majorobject" to MajorObjectVO's own
 * setAttributes.
 */
package wa.android.crm.commonform.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 关联对象的bean
 */
public class MajorObjectList {
	private String groupinfos;
	// 主要对象集合
	private List<MajorObjectVO> majorObjectVOList;

	
	public String getGroupinfos() {
		return groupinfos;
	}

	public void setGroupinfos(String groupinfos) {
		this.groupinfos = groupinfos;
	}

	public List<MajorObjectVO> getMajorObjectVOList() {
		return majorObjectVOList;
	}

	public void setMajorObjectVOList(List<MajorObjectVO> majorObjectVOList) {
		this.majorObjectVOList = majorObjectVOList;
	}

	/**
	 * A null map leaves all fields unchanged. When "majorobject" is absent the earlier list is
	 * kept; otherwise it is replaced by a new list in the same order as the input.
	 */
	@SuppressWarnings("unchecked")
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			this.setGroupinfos((String) mapvalue.get("groupinfos"));

			List<Map<String, Object>> majorlist = (List<Map<String, Object>>) mapvalue.get("majorobject");
			if (majorlist != null) {
				majorObjectVOList = new ArrayList<MajorObjectVO>();
				MajorObjectVO majorObjectVO = null;
				for (Map<String, Object> map : majorlist) {
					majorObjectVO = new MajorObjectVO();
					majorObjectVO.setAttributes(map);
					majorObjectVOList.add(majorObjectVO);
				}
			}
		}
	}
}
