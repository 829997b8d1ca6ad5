/*
 * Parses a map into a list of NoMajorVO entries taken from "nomajor", plus an optional detail
 * section. That section is a "detailtype" string and ViewRelatedObjectDetailVO items from
 * "reodetail". Each entry is parsed by its own class's setAttributes.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 非主要对象的bean,
 * 
 */
public class NoMajorList implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<NoMajorVO> noMajorList;

	private List<ViewRelatedObjectDetailVO> reodetail; // 详细信息
	/**
	 * Starts as an empty string, but setAttributes overwrites it with whatever the map holds,
	 * including null.
	 */
	private String detailtype = ""; // 是否有详细信息

	public List<NoMajorVO> getNoMajorList() {
		return noMajorList;
	}

	public void setNoMajorList(List<NoMajorVO> noMajorList) {
		this.noMajorList = noMajorList;
	}

	/**
	 * A null map changes nothing, and when "nomajor" is missing the previous noMajorList is kept.
	 */
	@SuppressWarnings("unchecked")
	public void setAttributes(Map dataM) {
		if (dataM != null) {
			List<Map<String, Object>> majorlist = (List<Map<String, Object>>) dataM.get("nomajor");
			if (majorlist != null) {
				noMajorList = new ArrayList<NoMajorVO>();
				NoMajorVO noMajor = null;
				for (Map<String, Object> map : majorlist) {
					noMajor = new NoMajorVO();
					noMajor.setAttributes(map);
					noMajorList.add(noMajor);
				}
			}

			// 详细信息
			try {
				// Any exception in the detail section is swallowed. A missing "reodetail"
				// therefore leaves reodetail as a new empty list, while noMajorList and detailtype
				// stay set.
				detailtype = (String) dataM.get("detailtype");
				List<Map<String, Object>> reodetaillist = (List<Map<String, Object>>) dataM.get("reodetail");
				ViewRelatedObjectDetailVO rObjDetail = null;
				reodetail = new ArrayList<ViewRelatedObjectDetailVO>();
				for (Map<String, Object> map : reodetaillist) {
					rObjDetail = new ViewRelatedObjectDetailVO();
					rObjDetail.setAttributes(map);
					reodetail.add(rObjDetail);
				}
			} catch (Exception e) {
			}
		}
	}

	public List<ViewRelatedObjectDetailVO> getReodetail() {
		return reodetail;
	}

	public void setReodetail(List<ViewRelatedObjectDetailVO> reodetail) {
		this.reodetail = reodetail;
	}

	public String getDetailtype() {
		return detailtype;
	}

	public void setDetailtype(String detailtype) {
		this.detailtype = detailtype;
	}
}
