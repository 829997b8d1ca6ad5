package wa.android.common.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * One action of a request of the VO protocol: its type and its parameters (name to value).
 */
public class WAActionVO {

	private String actiontype;

	private Map<String, String> params = new HashMap<String, String>();

	public String getActiontype() {
		return actiontype;
	}

	public void setActiontype(String actiontype) {
		this.actiontype = actiontype;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}
}
