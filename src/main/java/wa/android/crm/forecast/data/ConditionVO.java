/*
 * Holds one filter condition, a type and its ids, and turns a list of them into a named request
 * parameter group.
 */
package wa.android.crm.forecast.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;

public class ConditionVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<String> ids;
	private String type;

	public ArrayList<String> getIds() {
		return ids;
	}

	public void setIds(ArrayList<String> ids) {
		this.ids = ids;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Each condition becomes an item {type, id:[...]}; for example, type "x" with ids a and b
	 * gives {type:"x", id:[a,b]}. A condition with no ids is skipped, so input where every id list
	 * is empty yields an empty group named mainKey.
	 */
	public static WAParameterExt getParamsList(String mainKey,
			List<ConditionVO> conditionList) {
		WAParValueList list = new WAParValueList();
		for (ConditionVO con : conditionList) {
			WAParValueVO pv = new WAParValueVO();
			pv.addField("type", con.getType());
			WAParValueList ids = new WAParValueList();
			// conditions without ids are not sent
			if (con.getIds().size() > 0) {
				for(String id:con.getIds()){
					ids.addString(id);
				}
				pv.addField("id", ids);
				list.addItem(pv);
			}
		}
		return WAParameterExt.newWAParameterGroup(mainKey, list);
	}
}
