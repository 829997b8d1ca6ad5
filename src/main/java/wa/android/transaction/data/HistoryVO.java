/*
 * Holds one history entry of a transaction: its id, text, display date, attachment flag and the
 * units it went to. setAttributes fills everything from one server map and builds one UnitVO per
 * entry of the map's unit list.
 */
package wa.android.transaction.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HistoryVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String text;
	private String showDate;
	private String ishasatt;
	private List<UnitVO> unitList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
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

	public List<UnitVO> getUnitList() {
		return unitList;
	}

	public void setUnitList(List<UnitVO> unitList) {
		this.unitList = unitList;
	}

	/** Reads one "history" map: id, text, date, ishasatt and its "unitlist". */
	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		id = (String) map.get("id");
		text = (String) map.get("text");
		// The server key is "date", but the field is showDate.
		showDate = (String) map.get("date");
		ishasatt = (String) map.get("ishasatt");
		// A fresh list is made on every call. Reading a second map therefore replaces the units
		// instead of adding to them, and a missing unitlist leaves the list empty rather than
		// null. Before the first call, getUnitList returns null.
		unitList = new ArrayList<UnitVO>();
		List<Map> units = (List<Map>) map.get("unitlist");
		if (units != null) {
			for (Map m : units) {
				UnitVO unit = new UnitVO();
				unit.setAttributes(m);
				unitList.add(unit);
			}
		}
	}
}
