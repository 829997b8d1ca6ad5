/*
 * Holds an id and a name read from a server map by setAttributes. Subclasses reuse decode to turn
 * a list of such maps into a typed list of their own.
 */
package wa.android.crm.agentorder.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An order business type: id and name. The other id-and-name entries of the server's lists (query
 * schemes, picture nodes, refers, success types, employees) build on it.
 */
public class OrderBnsTypeVO implements Serializable {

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
		// A missing key sets its field to null, replacing any earlier value.
		id = (String) map.get("id");
		name = (String) map.get("name");
	}

	/** One entry of the given type per map of the list; a null list gives an empty one. */
	protected static <T extends OrderBnsTypeVO> ArrayList<T> decode(List<?> list, Class<T> type) {
		ArrayList<T> ret = new ArrayList<T>();
		if (list != null) {
			for (Object o : list) {
				T vo;
				try {
					// The type needs a public no-argument constructor; a failure to create an
					// instance is rethrown as an unchecked exception.
					vo = type.newInstance();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				// Each element is cast to Map. A null element leaves an entry with null id and
				// name, because setAttributes returns early.
				vo.setAttributes((Map) o);
				ret.add(vo);
			}
		}
		return ret;
	}
}
