/*
 * Turns the server's list of maps into track entries. Each map gives the name, time and address as
 * strings. The location comes from a nested "gpsinfo" map or, when there is none, from the record
 * map itself.
 */
package wa.android.crm.actiontrack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.GpsInfoVO;

/** One activity of a staff member's track: its name, time, address and location. */
public class ActionTrackVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String actionname;
	private String actiontime;
	private String address;
	private GpsInfoVO gpsInfo;

	public String getActionname() {
		return actionname;
	}

	public String getActiontime() {
		return actiontime;
	}

	public String getAddress() {
		return address;
	}

	public GpsInfoVO getGpsInfo() {
		return gpsInfo;
	}

	public static ArrayList<ActionTrackVO> decode(List list) {
		ArrayList<ActionTrackVO> ret = new ArrayList<ActionTrackVO>();
		if (list == null) {
			return ret;
		}
		for (Object o : list) {
			// Each element must be a Map and each of the three values a String or null; otherwise
			// the casts throw ClassCastException.
			Map map = (Map) o;
			ActionTrackVO vo = new ActionTrackVO();
			vo.actionname = (String) map.get("actionname");
			vo.actiontime = (String) map.get("actiontime");
			vo.address = (String) map.get("address");
			vo.gpsInfo = new GpsInfoVO();
			// When "gpsinfo" is missing or not a map, the location is taken from the top level of
			// the record, so the whole record goes to GpsInfoVO.
			Map gps = map.get("gpsinfo") instanceof Map ? (Map) map.get("gpsinfo") : map;
			vo.gpsInfo.setAttributes(gps);
			ret.add(vo);
		}
		return ret;
	}
}
