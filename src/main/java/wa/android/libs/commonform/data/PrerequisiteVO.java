/*
 * Holds an item key and value, and converts a list of them into a WAParValueList with one entry of
 * "itemkey" and "itemvalue" fields per element.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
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

    public static WAParValueList getParamsList(List<?> list){
    	WAParValueList result = new WAParValueList();
		// Every element must be a PrerequisiteVO or the cast throws; the output keeps the input
		// order, and an empty list gives an empty WAParValueList.
		for (Object obj : list) {
			PrerequisiteVO preVO = (PrerequisiteVO)obj;
			WAParValueVO pv = new WAParValueVO();
			pv.addField("itemkey", preVO.getStrItemKey());
			pv.addField("itemvalue", preVO.getStrItemValue());
			result.addItem(pv);
		}
		return result;
    }
}
