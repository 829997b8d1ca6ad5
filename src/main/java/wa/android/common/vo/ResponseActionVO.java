/*
 * The defaults mean "action not found": flag -1, an empty message and an empty list. parseVO
 * returns them unchanged when no action matches.
 */
package wa.android.common.vo;

import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.struct.ServiceCodeRes;

/**
 * The result of one action of an answer of the VO protocol: flag (0 = success; -1 when the
 * answer holds no such action), message and the returned service results.
 */
public class ResponseActionVO {

	private int flag = -1;

	private String desc = "";

	/**
	 * Starts as an empty list, so readers need no null check unless setServiceCodeList is given
	 * null.
	 */
	private List<ServiceCodeRes> serviceCodeList = new ArrayList<ServiceCodeRes>();

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public List<ServiceCodeRes> getServiceCodeList() {
		return serviceCodeList;
	}

	public void setServiceCodeList(List<ServiceCodeRes> serviceCodeList) {
		this.serviceCodeList = serviceCodeList;
	}
}
