/*
 * Holds one salary detail entry: a time string and its list of ItemVO entries. setAttributes fills
 * it from a response map, and SalaryVO calls it once for each element of its own detail list.
 */
package wa.android.salary.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ValueObject;

public class SalaryDetailVO extends ValueObject {
	private static final String TAG = "SalaryDetailVO";
	private String sTime;
	private List<ItemVO> salarydetailitemlist = new ArrayList<ItemVO>();

	public String getsTime() {
		return sTime;
	}

	public void setsTime(String sTime) {
		this.sTime = sTime;
	}

	public List<ItemVO> getSalarydetailitemlist() {
		return salarydetailitemlist;
	}

	public void setSalarydetailitemlist(List<ItemVO> salarydetailitemlist) {
		this.salarydetailitemlist = salarydetailitemlist;
	}

	/**
	 * Items are appended to the current list rather than replacing it, so a second call with the
	 * same map doubles them. A null map changes nothing; a map without the list still sets sTime.
	 */
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			sTime = this.getMapStringValue(mapvalue, "sTime");
			List<Map> itemList = (List<Map>) mapvalue
					.get("salarydetailitemlist");
			if (itemList != null) {
				for (Map item : itemList) {
					ItemVO itemVO = new ItemVO();
					itemVO.setAttributes(item);
					salarydetailitemlist.add(itemVO);
				}
			}
		}
	}
}
