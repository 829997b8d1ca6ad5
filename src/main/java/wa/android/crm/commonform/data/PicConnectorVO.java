/*
 * Holds one connector of the related-object picture, parsed from a reply map. decode turns a whole
 * reply list into connectors, one per element and in the same order.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A line of the related-object picture between two nodes, with its label and strength. */
public class PicConnectorVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String from;
	private String to;
	private String label;
	private String strength;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getStrength() {
		return strength;
	}

	public void setStrength(String strength) {
		this.strength = strength;
	}

	/**
	 * A null map is ignored and keeps the earlier values. Otherwise all four fields are
	 * overwritten, and a missing key gives null.
	 */
	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		from = (String) map.get("from");
		to = (String) map.get("to");
		label = (String) map.get("label");
		strength = (String) map.get("strength");
	}

	/** One entry per map of the list; a null list gives an empty one. */
	public static ArrayList<PicConnectorVO> decode(List<?> list) {
		ArrayList<PicConnectorVO> ret = new ArrayList<PicConnectorVO>();
		if (list != null) {
			// Every element is cast to Map: a null element still adds a connector with null
			// fields, and an element of any other type throws ClassCastException.
			for (Object o : list) {
				PicConnectorVO vo = new PicConnectorVO();
				vo.setAttributes((Map) o);
				ret.add(vo);
			}
		}
		return ret;
	}
}
