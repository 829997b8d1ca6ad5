/*
 * Key-value pair used as a request parameter; getParamsList turns a list of them into a
 * WAParValueList with "itemkey" and "itemvalue" fields per item.
 */
package wa.android.crm.agentorder.data;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;

public class PrerequisiteVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private String strItemKey;
	private String strItemValue;

	public String getStrItemValue() {
		return strItemValue;
	}

	public void setStrItemValue(String strItemValue) {
		this.strItemValue = strItemValue;
	}

	public String getStrItemKey() {
		return strItemKey;
	}

	public void setStrItemKey(String strItemKey) {
		this.strItemKey = strItemKey;
	}


	/**
	 * Every element must be a PrerequisiteVO or a ClassCastException is thrown; a null list throws
	 * NullPointerException, and an empty list returns an empty WAParValueList.
	 */
	public static WAParValueList getParamsList(List<?> list){
		WAParValueList result = new WAParValueList();
		WAParValueVO pv;
		Iterator<?> iter = list.iterator();
		PrerequisiteVO preVO;
		while(iter.hasNext()){
			preVO = (PrerequisiteVO)iter.next();
			pv = new WAParValueVO();
			pv.addField("itemkey", preVO.getStrItemKey());
			pv.addField("itemvalue", preVO.getStrItemValue());
			result.addItem(pv);
		}
		return result;
	}
}
