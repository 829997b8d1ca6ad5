/*
 * Ordered list of parameter values that becomes a JSON array in insertion order. Each entry is
 * converted by WAParValueVO.toJSONValue, so nested objects and lists are converted recursively and
 * a null entry becomes an empty string.
 */
package wa.android.common.network;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * A parameter value that is a list of strings, objects ({@link WAParValueVO}) or lists.
 */
public class WAParValueList {

	/**
	 * Public and typed as Object, so entries can be added directly, bypassing the typed add
	 * methods; toJSONValue passes such entries through unchanged.
	 */
	public List<Object> valueList = new ArrayList<Object>();

	public void addItem(WAParValueVO item) {
		valueList.add(item);
	}

	public void addItem(WAParValueList item) {
		valueList.add(item);
	}

	public void addString(String item) {
		valueList.add(item);
	}

	public Object get(int i) {
		return valueList.get(i);
	}

	public int size() {
		return valueList.size();
	}

	public JSONArray toJSONArray() {
		JSONArray array = new JSONArray();
		for (Object item : valueList) {
			array.put(WAParValueVO.toJSONValue(item));
		}
		return array;
	}
}
