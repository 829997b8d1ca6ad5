/*
 * Fills a transaction from one server map through setAttribute and carries it between screens as a
 * Serializable extra; ResTransactionActivity reads it under "transaction". After setAttribute,
 * ishasatt, priority and reply are never null, while id, historyid, title, name and showDate may
 * be. Each unitlist entry becomes an ItemVO in itemlist.
 */
package wa.android.transaction.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One transaction of a list: its id, history id, title, date, flags and recipients.
 */
public class TransactionItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String historyid;
	private String title;
	private String name;
	private String showDate;
	private String ishasatt;
	private boolean isread;
	private String priority;
	/**
	 * Starts empty, so an item that never went through setAttribute still has a list.
	 */
	private List<ItemVO> itemlist = new ArrayList<ItemVO>();
	private String reply;

	/**
	 * Reads one "transaction" map. A missing flag becomes "" so the list can compare it; "isread"
	 * is read when it is "Y".
	 */
	public void setAttribute(Map map) {
		if (map == null) {
			return;
		}
		id = (String) map.get("id");
		historyid = (String) map.get("historyid");
		title = (String) map.get("title");
		name = (String) map.get("name");
		// The server key "date" is stored as showDate.
		showDate = (String) map.get("date");
		ishasatt = map.get("ishasatt") == null ? "" : (String) map.get("ishasatt");
		// The value is compared as an Object, so a missing or non-String value reads as unread
		// instead of throwing.
		isread = "Y".equals(map.get("isread"));
		priority = map.get("priority") == null ? "" : (String) map.get("priority");
		reply = map.get("reply") == null ? "" : (String) map.get("reply");
		// Replaced on every call, never appended to, and never null.
		itemlist = new ArrayList<ItemVO>();
		List<Map> units = (List<Map>) map.get("unitlist");
		if (units != null) {
			for (Map m : units) {
				ItemVO item = new ItemVO();
				item.setAttribute(m);
				itemlist.add(item);
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHistoryid() {
		return historyid;
	}

	public void setHistoryid(String historyid) {
		this.historyid = historyid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShowDate() {
		return showDate;
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public String getIshasatt() {
		return ishasatt;
	}

	public void setIshasatt(String ishasatt) {
		this.ishasatt = ishasatt;
	}

	public boolean isIsread() {
		return isread;
	}

	public void setIsread(boolean isread) {
		this.isread = isread;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public List<ItemVO> getItemlist() {
		return itemlist;
	}

	public void setItemlist(List<ItemVO> itemlist) {
		this.itemlist = itemlist;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}
}
