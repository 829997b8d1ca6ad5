/*
 * Serializable record of a task: id, name, type, a data flag and its function list, all readable
 * only through getters.
 */
package wa.android.marketingcam.vo;

import java.io.Serializable;
import java.util.List;

import wa.android.libs.commonform.data.FunInfoVO;

/**
 * A card action of a campaign that has a task target: its id, name, type (PromotionApply,
 * Completed, Closed, Return, MarketingPhotos…), whether it already holds data ("Y") and the
 * functions it opens.
 */
public class MarketingTaskVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String taskid;
	private String taskname;
	private String type;
	private String ishasdata;
	private List<FunInfoVO> funinfo;

	public String getTaskid() {
		return taskid;
	}

	public String getTaskname() {
		return taskname;
	}

	public String getType() {
		return type;
	}

	public String getIshasdata() {
		return ishasdata;
	}

	public List<FunInfoVO> getFuninfo() {
		return funinfo;
	}

	@Override
	public String toString() {
		// Leaves out funinfo, so only the four string fields are printed; a null field prints as
		// null.
		return "MarketingTaskVO{taskid=" + taskid + ", taskname=" + taskname + ", type=" + type
				+ ", ishasdata=" + ishasdata + "}";
	}
}
