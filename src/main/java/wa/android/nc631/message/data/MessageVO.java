/*
 * Fills one message from a parsed server map. setAttributes copies the string fields under their
 * own keys and copies the entries of the "paramitemlist" list into a fresh list. Values are cast
 * to String, so another type under one of those keys throws ClassCastException. After that, only
 * date and isread can be changed.
 */
package wa.android.nc631.message.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * One message of a message list group.
 */
public class MessageVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String typeid;
	private String typename;
	private String title;
	private String sender;
	private String receptor;
	private String date;
	private String isread;
	private ArrayList<Map<String, String>> mParamItemList = new ArrayList<Map<String, String>>();

	public void setAttributes(Map map) {
		// A null map leaves every field as it was.
		if (map == null) {
			return;
		}
		id = (String) map.get("id");
		typeid = (String) map.get("typeid");
		typename = (String) map.get("typename");
		title = (String) map.get("title");
		sender = (String) map.get("sender");
		receptor = (String) map.get("receptor");
		date = (String) map.get("date");
		isread = (String) map.get("isread");
		// A new list on each call, so repeated calls never pile up old items; getmParamItemList
		// returns this list itself, not a copy.
		mParamItemList = new ArrayList<Map<String, String>>();
		java.util.List<Map<String, String>> items = (java.util.List<Map<String, String>>) map.get("paramitemlist");
		if (items != null) {
			// addAll copies the entry references only, so the maps themselves are shared with the
			// parsed data.
			mParamItemList.addAll(items);
		}
	}

	/** The message's param items ("paramid", "paramvalue"), empty when it has none. */
	public ArrayList<Map<String, String>> getmParamItemList() {
		return mParamItemList;
	}

	public String getId() {
		return id;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getTypename() {
		return typename;
	}

	public String getTitle() {
		return title;
	}

	public String getSender() {
		return sender;
	}

	public String getReceptor() {
		return receptor;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}
}
