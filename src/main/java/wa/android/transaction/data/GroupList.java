/*
 * Holds the list of classified person groups; it starts empty and is replaced by parsing.
 */
package wa.android.transaction.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupList {
	private List<ClassifyVO>	classifylist	= new ArrayList<ClassifyVO>();

	/**
	 * Makes one ClassifyVO per map under "classifylist", replacing the previous list; a null map
	 * keeps the current list.
	 */
	public void setAttributes(Map map, Context context) {
		if (map != null) {
			List<Map> grouplist = (List<Map>) map.get("classifylist");
			classifylist = new ArrayList<ClassifyVO>();
			for (Map classifyMap : grouplist) {
				ClassifyVO classifyVO = new ClassifyVO();
				classifyVO.setAttributes(classifyMap);
				classifylist.add(classifyVO);
			}
		}
	}

	public List<ClassifyVO> getClassifylist() {
		return classifylist;
	}

	public void setClassifylist(List<ClassifyVO> classifylist) {
		this.classifylist = classifylist;
	}
}
