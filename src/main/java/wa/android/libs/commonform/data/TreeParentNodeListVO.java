/*
 * Holds a tree's parent-node list built from a parsed response map: setAttributes reads the type
 * and turns each "parentnode" map into a TreeParentNodeVO.
 */
package wa.android.libs.commonform.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TreeParentNodeListVO {
	private String type;
	private List<TreeParentNodeVO> pnodes;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<TreeParentNodeVO> getPnodes() {
		return pnodes;
	}

	public void setPnodes(List<TreeParentNodeVO> pnodes) {
		this.pnodes = pnodes;
	}

	/**
	 * A null map leaves both fields unchanged. A missing "parentnode" key keeps the old pnodes,
	 * which is null on a new object.
	 */
	@SuppressWarnings("unchecked")
	public void setAttributes(Map mapvalue) {
		if (mapvalue == null)
			return;
		type = (String) mapvalue.get("type");
		List<Map<String, String>> pnodes = (List<Map<String, String>>) mapvalue
				.get("parentnode");
		if (pnodes != null) {
			this.pnodes = new ArrayList<TreeParentNodeVO>();
			for (Map<String, String> map : pnodes) {
				TreeParentNodeVO pnode = new TreeParentNodeVO();
				pnode.setAttributes(map);
				this.pnodes.add(pnode);
			}
		}
	}
}
