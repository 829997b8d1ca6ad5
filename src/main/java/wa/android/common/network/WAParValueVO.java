/*
 * Ordered set of named fields that toJSONObject turns into a JSON object. Nested WAParValueVO and
 * WAParValueList values are converted recursively through toJSONValue.
 */
package wa.android.common.network;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A parameter value that is an object: named fields holding strings, objects or lists.
 */
public class WAParValueVO {

	/**
	 * A list rather than a map, so fields keep their order and a key may repeat; in the JSON the
	 * later put overwrites the earlier value.
	 */
	final List<WAParKV> fields = new ArrayList<WAParKV>();

	public void addField(String key, String value) {
		fields.add(new WAParKV(key, value));
	}

	public void addField(String key, WAParValueVO value) {
		fields.add(new WAParKV(key, value));
	}

	public void addField(String key, WAParValueList value) {
		fields.add(new WAParKV(key, value));
	}

	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			for (WAParKV kv : fields) {
				json.put(kv.key, toJSONValue(kv.value));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Shared with WAParValueList; strings pass through, and null becomes an empty string so the
	 * key still appears in the JSON.
	 */
	static Object toJSONValue(Object value) {
		if (value instanceof WAParValueVO) {
			return ((WAParValueVO) value).toJSONObject();
		} else if (value instanceof WAParValueList) {
			return ((WAParValueList) value).toJSONArray();
		} else if (value == null) {
			return "";
		}
		return value;
	}
}
