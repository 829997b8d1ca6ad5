package wa.android.crm.forecast.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A refer entry of the sale forecast conditions: id and name. */
public class ReferVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		id = (String) map.get("id");
		name = (String) map.get("name");
	}

	/** One entry per map of the list; a null list gives an empty one. */
	public static ArrayList<ReferVO> decode(List<?> list) {
		ArrayList<ReferVO> ret = new ArrayList<ReferVO>();
		if (list != null) {
			for (Object o : list) {
				ReferVO vo = new ReferVO();
				vo.setAttributes((Map) o);
				ret.add(vo);
			}
		}
		return ret;
	}
}
