/*
 * Moves units between the server's list of maps, through decode, and a request parameter group,
 * through getParamList. selected exists only inside the app and is carried in neither direction.
 */
package wa.android.crm.object.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;

/** A business unit related to an object: id, name and whether it is ticked in the picker. */
public class RelativeUnitVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private boolean selected;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * A null list gives an empty list. Every element must be a Map or the cast throws, and a null
	 * element fails on map.get.
	 */
	public static List<RelativeUnitVO> decode(List<?> list) {
		List<RelativeUnitVO> ret = new ArrayList<RelativeUnitVO>();
		if (list == null) {
			return ret;
		}
		for (Object o : list) {
			Map map = (Map) o;
			RelativeUnitVO vo = new RelativeUnitVO();
			vo.id = (String) map.get("id");
			vo.name = (String) map.get("name");
			ret.add(vo);
		}
		return ret;
	}

	/** The units as a parameter group under key: one {id, name} per unit. */
	public static WAParameterExt getParamList(String key, List<RelativeUnitVO> list) {
		WAParValueList values = new WAParValueList();
		// A null list still yields a group under key, just with no items.
		if (list != null) {
			for (RelativeUnitVO unit : list) {
				WAParValueVO vo = new WAParValueVO();
				vo.addField("id", unit.getId());
				vo.addField("name", unit.getName());
				values.addItem(vo);
			}
		}
		return WAParameterExt.newWAParameterGroup(key, values);
	}
}
