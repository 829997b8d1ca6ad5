/*
 * Serializes one key and its string value as a request parameter object.
 */
package wa.android.common.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request parameter with a string value: {"id":key,"value":value}.
 */
public class WAParameterStr extends WAParameter {

	public String value = null;

	public WAParameterStr() {
	}

	public WAParameterStr(String key, String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", key);
			// A null value is sent as an empty string and not dropped, because org.json's put
			// removes a key whose value is null.
			json.put("value", value == null ? "" : value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
