/*
 * Reads a body's child doc id and turns its "binitvaluelist" maps into ItemInitValueVO entries
 * through ItemInitValueVO.loadList.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Initial values of one body (child document) of a form: the child doc id and its field values.
 */
public class BinfoInitValueVO extends ValueObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String childdocid;
	private List<ItemInitValueVO> binitvaluelist;

	public String getChilddocid() {
		return childdocid;
	}

	public void setChilddocid(String childdocid) {
		this.childdocid = childdocid;
	}

	public List<ItemInitValueVO> getBinitvaluelist() {
		return binitvaluelist;
	}

	public void setBinitvaluelist(List<ItemInitValueVO> binitvaluelist) {
		this.binitvaluelist = binitvaluelist;
	}

	public void setAttributes(Map map) {
		// A null map leaves both fields as they were; a present map overwrites both with whatever
		// the readers return.
		if (map != null) {
			childdocid = getMapStringValue(map, "childdocid");
			binitvaluelist = ItemInitValueVO.loadList((List<Map>) map.get("binitvaluelist"));
		}
	}
}
