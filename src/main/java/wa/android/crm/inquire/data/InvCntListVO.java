/*
 * Holds the stock-count rows read from a response map, turning each entry of its "natpnumlist"
 * list into an InvCntVO.
 */
package wa.android.crm.inquire.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InvCntListVO implements Serializable{
	private static final long serialVersionUID = 1L;
	
	List<InvCntVO> cntList = new ArrayList<InvCntVO>();

	/**
	 * If the "natpnumlist" key is missing, the loop throws a NullPointerException. Each call
	 * appends to cntList rather than replacing it.
	 */
	public void setAttributes(Map mapvalue) {
		List<Map<String, String>> maplist = (List<Map<String, String>>) mapvalue
				.get("natpnumlist");
		for (Map<String, String> map : maplist) {
			InvCntVO detailVO = new InvCntVO();
			detailVO.setAttributes(map);
			cntList.add(detailVO);
		}
	}
	
	public List<InvCntVO> getCntList() {
		return cntList;
	}

	public void setCntList(List<InvCntVO> cntList) {
		this.cntList = cntList;
	}
}
