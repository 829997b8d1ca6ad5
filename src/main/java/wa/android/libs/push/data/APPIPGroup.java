/*
 * Converts one server's app group between JSON and an object. getFromJson reads ip, port and the
 * apps array, turning each object entry into an APPINFO, and toString writes the same shape back
 * by hand, using each APPINFO's own toString.
 */
package wa.android.libs.push.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps that receive push from one server (ip and port), stored as
 * {"ip":...,"port":...,"apps":[APPINFO...]} inside an APPFILE.
 */
public class APPIPGroup {
	private static final String IP = "ip";
	private static final String PORT = "port";
	private static final String APPS = "apps";

	private String ip;
	private String port;
	/**
	 * Starts empty, so getApps never returns null unless setApps is given null.
	 */
	private List<APPINFO> apps = new ArrayList<APPINFO>();

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public List<APPINFO> getApps() {
		return apps;
	}

	public void setApps(List<APPINFO> apps) {
		// setApps replaces the list reference, and getApps returns the live list, so callers share
		// it.
		this.apps = apps;
	}

	public static APPIPGroup getFromJson(JSONObject jObject) {
		APPIPGroup group = new APPIPGroup();
		// optString with a null fallback keeps a missing key null rather than empty.
		group.ip = jObject.optString(IP, null);
		group.port = jObject.optString(PORT, null);
		JSONArray array = jObject.optJSONArray(APPS);
		// A missing apps array leaves the list empty; entries that are not objects are skipped.
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject app = array.optJSONObject(i);
				if (app != null) {
					group.apps.add(APPINFO.getFromJson(app));
				}
			}
		}
		return group;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{\"").append(IP).append("\":\"").append(ip).append("\",\"").append(PORT).append("\":\"").append(port)
				.append("\",\"").append(APPS).append("\":[");
		for (int i = 0; i < apps.size(); i++) {
			// A comma goes before every entry except the first; two apps give [a,b].
			sb.append(i == 0 ? "" : ",").append(apps.get(i).toString());
		}
		sb.append("]}");
		return sb.toString();
	}
}
