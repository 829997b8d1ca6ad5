/*
 * One detail section with a title, a text and the item rows parsed from its map.
 */
package wa.android.transaction.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransactionStructVO {

	private List<ItemVO>	itemlist	= new ArrayList<ItemVO>();
	private String			text		= "";
	private String			title		= "";

	/**
	 * Text and title are set before the loop, so if "unitlist" is absent or an item fails, the
	 * caught error still keeps them. Items added before the failure stay, and each call appends.
	 */
	public void setAttr(Map map) {
		try {
			List<Map> itemMapList = (List<Map>) map.get("unitlist");
			this.setText((String) map.get("text"));
			this.setTitle((String) map.get("title"));
			for (Map itemMap : itemMapList) {
				ItemVO itemvo = new ItemVO();

				itemvo.setAttribute(itemMap);

				itemlist.add(itemvo);

			}
		}
		catch (Exception e) {
		}
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ItemVO> getItemlist() {
		return itemlist;
	}

	public void setItemlist(List<ItemVO> itemlist) {
		this.itemlist = itemlist;
	}

}
