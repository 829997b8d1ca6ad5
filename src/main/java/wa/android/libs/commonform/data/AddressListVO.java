/*
 * Builds the list of address choices from the server's map, one AddressVO per entry of "address",
 * in the order given.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A list of address choices ("address" entries with id, code and name).
 */
public class AddressListVO extends ValueObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<AddressVO> list = new ArrayList<AddressVO>();

	public List<AddressVO> getList() {
		return list;
	}

	public void setList(List<AddressVO> list) {
		this.list = list;
	}

	public void setAttributes(Map map) {
		// The list is replaced before the null check, so a null map or a missing "address" key
		// leaves an empty list rather than the old one.
		list = new ArrayList<AddressVO>();
		if (map == null) {
			return;
		}
		List<Map> items = (List<Map>) map.get("address");
		if (items != null) {
			for (Map m : items) {
				AddressVO vo = new AddressVO();
				vo.setAttributes(m);
				list.add(vo);
			}
		}
	}
}
