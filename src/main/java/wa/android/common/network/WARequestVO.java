/*
 * Collects a request's actions by component, serializes them into the request body and, once the
 * answer arrives, gives each answered action back to the request action it belongs to. Actions are
 * added with addWAActionVO. toJSONData builds the body, or reuses a stored one. parseFromJSON
 * walks the answer's component array and turns each action into a WAResActionVO, whose struct data
 * toJava converts to plain maps, lists and strings. The object also carries the listener, url,
 * headers and raw response text for whoever sends it.
 */
package wa.android.common.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request of the WA protocol: the actions of each component, the listener of the answer and,
 * after the answer, each action's result.
 * <pre>
 * request : {"wacomponents":{"wacomponent":[{"componentid":id,"actions":{"action":[action,...]}}]}}
 * response: {"wacomponents":{"session":{...},"wacomponent":[{"componentid":id,"actions":{"action":[
 *            {"actiontype":t,"resresult":{"flag":0,"desc":d,"servicecodesres":{"servicecoderes":[
 *             {"servicecode":c,"productid":p,"resdata":{"struct":[{...}]}}]}}}]}}]}}
 * </pre>
 */
public class WARequestVO {

	public RequestListener listener;

	/**
	 * Linked, so components are serialized in the order their first action was added. Keyed by
	 * component id, so all actions for the same id share one entry.
	 */
	private final Map<String, WAReqComponentVO> componentMap = new LinkedHashMap<String, WAReqComponentVO>();

	private String TAG;

	private String url;

	private Header[] headerlist;

	private String responseJson;

	/** A request body made before (a saved request sent again), sent instead of the actions. */
	private String requestJson;

	public WARequestVO(RequestListener listener) {
		this.listener = listener;
	}

	/**
	 * Creates the component on first use, and later calls for the same id append to its list. The
	 * index that getReqActionVO takes is therefore the order of addition within one component.
	 */
	public void addWAActionVO(String componentId, WAReqActionVO action) {
		WAReqComponentVO component = componentMap.get(componentId);
		if (component == null) {
			component = new WAReqComponentVO(componentId);
			componentMap.put(componentId, component);
		}
		component.actionList.add(action);
	}

	public WAReqComponentVO getReqComponentVO(String componentId) {
		return componentMap.get(componentId);
	}

	/**
	 * Returns null rather than throwing for an unknown component or an out-of-range index.
	 */
	public WAReqActionVO getReqActionVO(String componentId, int index) {
		WAReqComponentVO component = componentMap.get(componentId);
		if (component == null || index < 0 || index >= component.actionList.size()) {
			return null;
		}
		return component.actionList.get(index);
	}

	public Map<String, WAReqComponentVO> getComponentMap() {
		return componentMap;
	}

	public String getTAG() {
		return TAG;
	}

	public void setTAG(String tag) {
		this.TAG = tag;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Header[] getHeaderlist() {
		return headerlist;
	}

	public void setHeaderlist(Header[] headerlist) {
		this.headerlist = headerlist;
	}

	public String getResponseJson() {
		return responseJson;
	}

	public void setResponseJson(String responseJson) {
		this.responseJson = responseJson;
	}

	public void setRequestJson(String requestJson) {
		this.requestJson = requestJson;
	}

	public JSONObject toJSONData() throws JSONException {
		// A stored body replaces the actions completely; if the text does not parse, the
		// JSONException reaches the caller.
		if (requestJson != null) {
			return new JSONObject(requestJson);
		}
		JSONArray components = new JSONArray();
		for (WAReqComponentVO component : componentMap.values()) {
			JSONArray actions = new JSONArray();
			for (WAReqActionVO action : component.actionList) {
				actions.put(action.toJSONObject());
			}
			JSONObject actionsObj = new JSONObject();
			actionsObj.put("action", actions);
			JSONObject componentObj = new JSONObject();
			componentObj.put("componentid", component.componentid);
			componentObj.put("actions", actionsObj);
			components.put(componentObj);
		}
		JSONObject wacomponents = new JSONObject();
		wacomponents.put("wacomponent", components);
		JSONObject root = new JSONObject();
		root.put("wacomponents", wacomponents);
		return root;
	}

	/**
	 * Fills each request action's resActionVO from the answer's components; an answer action is
	 * matched to the first unanswered request action of its type, else to the one at its position.
	 */
	public void parseFromJSON(JSONArray wacomponent) throws JSONException {
		for (int i = 0; i < wacomponent.length(); i++) {
			JSONObject componentObj = wacomponent.getJSONObject(i);
			// Answer components whose id has no requested component are skipped.
			WAReqComponentVO component = componentMap.get(componentObj.optString("componentid"));
			if (component == null) {
				continue;
			}
			// asArray reads a single action object the same way as an array of them, and a missing
			// path gives an empty array.
			JSONArray actions = asArray(optPath(componentObj, "actions", "action"));
			// Holds the request actions in this component that already have a result, so two
			// answers never land on the same request action.
			List<WAReqActionVO> answered = new ArrayList<WAReqActionVO>();
			for (int j = 0; j < actions.length(); j++) {
				JSONObject actionObj = actions.getJSONObject(j);
				WAResActionVO res = parseAction(actionObj);
				WAReqActionVO target = null;
				// Matching by type makes the answer order irrelevant when the types differ.
				// Example: requests [login, query] answered as [query, login] give the first
				// answer to query and the second to login. With two requests of the same type, the
				// answers fill them in request order.
				for (WAReqActionVO req : component.actionList) {
					if (!answered.contains(req) && res.actiontype != null
							&& res.actiontype.equals(req.getActiontype())) {
						target = req;
						break;
					}
				}
				// Fallback by position: answer j goes to request j when no unanswered request has
				// its type, for example when the answer lacks actiontype. If request j already has
				// an answer, this answer is dropped.
				if (target == null && j < component.actionList.size()
						&& !answered.contains(component.actionList.get(j))) {
					target = component.actionList.get(j);
				}
				if (target != null) {
					target.resActionVO = res;
					answered.add(target);
				}
			}
		}
	}

	private static WAResActionVO parseAction(JSONObject actionObj) throws JSONException {
		WAResActionVO res = new WAResActionVO();
		// Gives null, not an empty string, when actiontype is absent, so this answer can only be
		// matched by position.
		res.actiontype = actionObj.optString("actiontype", null);
		JSONObject resresult = actionObj.optJSONObject("resresult");
		// An action with no resresult counts as failed, with flag -1.
		if (resresult == null) {
			res.flag = -1;
			return res;
		}
		Object flag = resresult.opt("flag");
		try {
			// The flag may arrive as a number or as text. 0 and "0" both give 0, and " 1 " gives
			// 1. An absent flag counts as 0, and any value that is not numeric gives -1.
			res.flag = flag == null ? 0 : Integer.parseInt(String.valueOf(flag).trim());
		} catch (NumberFormatException e) {
			res.flag = -1;
		}
		res.desc = resresult.optString("desc", null);
		// Each servicecoderes entry, whether single or in an array, becomes one WAResStructVO in
		// the order of the answer.
		JSONArray structs = asArray(optPath(resresult, "servicecodesres", "servicecoderes"));
		for (int k = 0; k < structs.length(); k++) {
			JSONObject structObj = structs.getJSONObject(k);
			WAResStructVO struct = new WAResStructVO();
			struct.serviceCode = structObj.optString("servicecode", null);
			struct.productid = structObj.optString("productid", null);
			JSONArray values = asArray(optPath(structObj, "resdata", "struct"));
			for (int m = 0; m < values.length(); m++) {
				// Converted so that callers read the values as Map, List and String and need no
				// org.json types.
				struct.returnValue.add(toJava(values.get(m)));
			}
			res.responseList.add(struct);
		}
		return res;
	}

	/**
	 * Returns null, rather than throwing, when the first key is absent or is not an object.
	 */
	private static Object optPath(JSONObject obj, String first, String second) {
		JSONObject o = obj.optJSONObject(first);
		return o == null ? null : o.opt(second);
	}

	private static JSONArray asArray(Object o) {
		if (o instanceof JSONArray) {
			return (JSONArray) o;
		}
		JSONArray array = new JSONArray();
		// JSON null counts as absent, so it yields an empty array and not a one-element array
		// holding NULL.
		if (o != null && o != JSONObject.NULL) {
			array.put(o);
		}
		return array;
	}

	/** JSON to HashMap, ArrayList and String (numbers and booleans as their text). */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object toJava(Object value) throws JSONException {
		// Recurses through nested objects and arrays, so one call converts the whole tree. Key
		// order is not kept, because a HashMap is used, and JSON null inside becomes a Java null
		// value.
		if (value instanceof JSONObject) {
			JSONObject obj = (JSONObject) value;
			HashMap map = new HashMap();
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, toJava(obj.get(key)));
			}
			return map;
		} else if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				list.add(toJava(array.get(i)));
			}
			return list;
		} else if (value == null || value == JSONObject.NULL) {
			return null;
		}
		return String.valueOf(value);
	}
}
