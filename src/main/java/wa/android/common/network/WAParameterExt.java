/*
 * Builds a request parameter whose JSON value is either an array or a single object, and the
 * choice is made when it is serialized. One of the two factories sets the key and either the list
 * or the object. toJSONObject then writes the object when one was set, and otherwise writes the
 * list as an array.
 */
package wa.android.common.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request parameter whose value is a list (of objects, lists or strings):
 * {"id":key,"value":[...]}, or one object: {"id":key,"value":{...}}.
 */
public class WAParameterExt extends WAParameter {

	/**
	 * This is never null after the list factory, because a null list argument keeps this empty
	 * default, so serializing gives an empty array.
	 */
	public WAParValueList value = new WAParValueList();

	/** Set instead of the list when the group is one object: {"id":key,"value":{...}}. */
	private WAParValueVO objectValue = null;

	public static WAParameterExt newWAParameterGroup(String key, WAParValueList value) {
		WAParameterExt par = new WAParameterExt();
		par.key = key;
		if (value != null) {
			par.value = value;
		}
		return par;
	}

	public static WAParameterExt newWAParameterGroup(String key, WAParValueVO value) {
		WAParameterExt par = new WAParameterExt();
		par.key = key;
		par.objectValue = value;
		return par;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", key);
			// The object form wins whenever objectValue is set. A JSONException is only printed,
			// and the object built so far is returned.
			json.put("value", objectValue != null ? objectValue.toJSONObject() : value.toJSONArray());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
