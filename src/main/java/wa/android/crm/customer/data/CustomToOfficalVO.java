/*
 * Holds the form items returned by the custom-to-official conversion. setAttributes builds one
 * ItemCollectVO for each map in the "itemcollect" list of the given map.
 */
package wa.android.crm.customer.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.data.ItemCollectVO;

public class CustomToOfficalVO {
	private List<ItemCollectVO> itemlist;

	public List<ItemCollectVO> getItemlist() {
		return itemlist;
	}

	public void setItemlist(List<ItemCollectVO> itemlist) {
		this.itemlist = itemlist;
	}
	public void setAttributes(Map dataM){
		if (dataM !=null) {
			List<Map<String, Object>> itemlist=(List<Map<String, Object>>) dataM.get("itemcollect");
			this.itemlist=new ArrayList<ItemCollectVO>();
			// A null dataM leaves itemlist as it was. A missing "itemcollect" list throws
			// NullPointerException at this loop.
			for (Map<String, Object> itemmap : itemlist) {
				ItemCollectVO item = new ItemCollectVO();
				item.setAttributes(itemmap);
				this.itemlist.add(item);
			}
		}
	}
}
