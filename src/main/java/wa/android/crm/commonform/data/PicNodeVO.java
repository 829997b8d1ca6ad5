package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A node of the related-object picture: id and name. */
public class PicNodeVO implements Serializable {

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
	public static ArrayList<PicNodeVO> decode(List<?> list) {
		ArrayList<PicNodeVO> ret = new ArrayList<PicNodeVO>();
		if (list != null) {
			for (Object o : list) {
				PicNodeVO vo = new PicNodeVO();
				vo.setAttributes((Map) o);
				ret.add(vo);
			}
		}
		return ret;
	}
}
