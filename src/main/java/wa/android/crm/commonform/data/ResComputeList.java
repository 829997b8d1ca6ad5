/*
 * Parses a map into a key, a value and a list of ComputeVO built from the "compute" entries.
 */
package wa.android.crm.commonform.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResComputeList {
	/**
	 * Key and value default to empty strings, and setAttributes also maps absent keys to "". They
	 * are null only if a setter stores null.
	 */
	private String key = "";
	private String value = "";
	private List<ComputeVO> computeList;

	public List<ComputeVO> getComputeList() {
		return computeList;
	}

	public void setComputeList(List<ComputeVO> computeList) {
		this.computeList = computeList;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setAttributes(Map map) {
		key = (String) (map.get("key") == null ? "" : map.get("key"));
		value = (String) (map.get("value") == null ? "" : map.get("value"));
		List<Map> maplist = (List<Map>) map.get("compute");
		computeList = new ArrayList<ComputeVO>();
		ComputeVO computeVO = null;
		for (Map mapunit : maplist) {
			computeVO = new ComputeVO();
			computeVO.setAttributes(mapunit);
			computeList.add(computeVO);
		}
	}
}
