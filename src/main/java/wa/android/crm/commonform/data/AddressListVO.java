/*
 * Holds the addresses of one level, parsed from a reply map into AddressVO entries in the order
 * the reply gives them.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The addresses of one level, read from the "address" list of an "addresslist" reply. */
public class AddressListVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<AddressVO> addresslist = new ArrayList<AddressVO>();

	public List<AddressVO> getAddresslist() {
		return addresslist;
	}

	public void setAddresslist(List<AddressVO> addresslist) {
		this.addresslist = addresslist;
	}

	/**
	 * The list is replaced before anything is read. A reused object therefore keeps no earlier
	 * entries, and a null map leaves it empty.
	 */
	public void setAttributes(Map map) {
		addresslist = new ArrayList<AddressVO>();
		if (map == null) {
			return;
		}
		// Each element of the "address" list must be a map. A missing list gives an empty result;
		// an element of another type fails the cast.
		List<Map> list = (List<Map>) map.get("address");
		if (list != null) {
			for (Map m : list) {
				AddressVO vo = new AddressVO();
				vo.setAttributes(m);
				addresslist.add(vo);
			}
		}
	}
}
