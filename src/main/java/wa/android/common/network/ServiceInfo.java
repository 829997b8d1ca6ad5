/*
 * Parses the saved list of services into objects, one per JSON array entry.
 */
package wa.android.common.network;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service the user is logged in to (service code and the user's id there), as saved after the
 * login in LOGIN_SESSION_4_POLL: [{"servicecode":..,"usrid":..},...].
 */
public class ServiceInfo {

	public String servicecode;

	public String usrid;

	public static List<ServiceInfo> fromJSONArray(String json) {
		// Never returns null: null or empty input gives an empty list, and malformed JSON gives
		// the entries read before the error, possibly none.
		List<ServiceInfo> list = new ArrayList<ServiceInfo>();
		if (json == null || json.length() == 0) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ServiceInfo info = new ServiceInfo();
				// A missing key does not throw; optString fills in a default.
				info.servicecode = obj.optString("servicecode");
				info.usrid = obj.optString("usrid");
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
