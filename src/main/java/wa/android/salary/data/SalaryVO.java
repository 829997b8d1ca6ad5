/*
 * Holds one salary plan's name and its SalaryDetailVO entries, built from one element of the
 * reply's salarystructlist by GetSalaryProvider. Each detail map is passed on to
 * SalaryDetailVO.setAttributes, giving a tree of plan, detail and item.
 */
package wa.android.salary.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ValueObject;

public class SalaryVO extends ValueObject {
	private static final String TAG = "SalaryVO";
	private String splanname;
	private List<SalaryDetailVO> salarydetaillist = new ArrayList<SalaryDetailVO>();

	public String getSplanname() {
		return splanname;
	}

	public void setSplanname(String splanname) {
		this.splanname = splanname;
	}

	public List<SalaryDetailVO> getSalarydetaillist() {
		return salarydetaillist;
	}

	public void setSalarydetaillist(List<SalaryDetailVO> salarydetaillist) {
		this.salarydetaillist = salarydetaillist;
	}

	/**
	 * Like SalaryDetailVO, this appends rather than replaces: with a map holding two detail maps,
	 * every call adds two entries. A null map changes nothing; a missing list still sets
	 * splanname.
	 */
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			splanname = this.getMapStringValue(mapvalue, "splanname");
			List<Map> itemList = (List<Map>) mapvalue.get("salarydetaillist");
			if (itemList != null) {
				for (Map item : itemList) {
					SalaryDetailVO detailVO = new SalaryDetailVO();
					detailVO.setAttributes(item);
					salarydetaillist.add(detailVO);
				}
			}
		}
	}
}
