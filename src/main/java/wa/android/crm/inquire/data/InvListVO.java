/*
 * Holds the material rows of a list response, turning each entry of its "material" list into an
 * InvItemVO for the list adapter.
 */
package wa.android.crm.inquire.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InvListVO implements Serializable {

	private static final long serialVersionUID = 1L;

	List<InvItemVO> invList = new ArrayList<InvItemVO>();

	/**
	 * If the "material" key is missing, the loop throws a NullPointerException. Repeated calls
	 * append to invList rather than replacing it.
	 */
	public void setAttributes(Map mapvalue) {
		List<Map<String, String>> maplist = (List<Map<String, String>>) mapvalue
				.get("material");

		for (Map<String, String> map : maplist) {
			InvItemVO itemVO = new InvItemVO();
			itemVO.setAttributes(map);
			invList.add(itemVO);
		}

	}

	public List<InvItemVO> getInvList() {
		return invList;
	}

	public void setInvList(List<InvItemVO> invList) {
		this.invList = invList;
	}
}
