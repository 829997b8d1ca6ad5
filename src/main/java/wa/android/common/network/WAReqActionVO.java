/*
 * Holds one requested action and its parameters, and turns them into the action JSON that the
 * request body nests. Callers add parameters through the addPar forms, which wrap strings and
 * string lists in WAParameterStr and WAParameterExt. WARequestVO serializes the action and later
 * stores the matching answer in resActionVO.
 */
package wa.android.common.network;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action of a request: its type, service code and parameters; after the answer, its result in
 * {@link #resActionVO}.
 * JSON: {"actiontype":type,"reqparams":{"servicecode":code,"params":[parameter,...]}}.
 */
public class WAReqActionVO {

	private String actiontype;

	private String servicecode;

	/**
	 * Kept in insertion order, and serialization emits the parameters in that order. Duplicate
	 * keys are not merged: each one is sent.
	 */
	public List<WAParameter> params = new ArrayList<WAParameter>();

	/** The server's answer to this action, filled by {@link WARequestVO#parseFromJSON}. */
	public WAResActionVO resActionVO = null;

	public WAReqActionVO() {
	}

	public WAReqActionVO(String actiontype) {
		this.actiontype = actiontype;
	}

	public static WAReqActionVO createCommonActionVO(String actiontype) {
		return new WAReqActionVO(actiontype);
	}

	public void addPar(String key, String value) {
		params.add(new WAParameterStr(key, value));
	}

	/**
	 * A null list still adds the key, with an empty array as its value.
	 */
	public void addPar(String key, List<String> values) {
		WAParValueList list = new WAParValueList();
		if (values != null) {
			for (String v : values) {
				list.addString(v);
			}
		}
		params.add(WAParameterExt.newWAParameterGroup(key, list));
	}

	public void addPar(WAParameter parameter) {
		params.add(parameter);
	}

	public List<WAParameter> getParams() {
		return params;
	}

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

	/**
	 * servicecode is left out when unset, while params is always written, as an empty array when
	 * none were added. A null actiontype also drops that key, because org.json removes null
	 * values.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject action = new JSONObject();
		action.put("actiontype", actiontype);
		JSONObject reqparams = new JSONObject();
		if (servicecode != null) {
			reqparams.put("servicecode", servicecode);
		}
		JSONArray array = new JSONArray();
		for (WAParameter p : params) {
			array.put(p.toJSONObject());
		}
		reqparams.put("params", array);
		action.put("reqparams", reqparams);
		return action;
	}
}
