/*
 * Describes one action for VOProcessUtil.createRequestVO, which copies its type, its service code
 * and each params entry into the request.
 */
package wa.android.common.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * One action of a request of the VO protocol: its type, service code and parameters (name to value).
 */
public class WAActionVO {

	private String actiontype;

	private String servicecode;

	/**
	 * Starts empty so that parameters can be put in directly. Setting it to null still gives an
	 * action with no parameters, because VOProcessUtil.params accepts null.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	public String getActiontype() {
		return actiontype;
	}

	public void setActiontype(String actiontype) {
		this.actiontype = actiontype;
	}

	public String getServicecode() {
		return servicecode;
	}

	public void setServicecode(String servicecode) {
		this.servicecode = servicecode;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}
}
