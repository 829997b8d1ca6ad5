/*
 * decode turns a list of untyped maps into SurroundVO objects. It sets the fields directly because
 * the class has no setters, so decode is the only way to fill them.
 */
package wa.android.crm.surround;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A customer (type "0") or lead near the user: id, name, phone and position. A missing or
 * unreadable coordinate is 0.
 */
public class SurroundVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String type;
	private String tel;
	private double latitude;
	private double longitude;
	private double helevation;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getTel() {
		return tel;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getHelevation() {
		return helevation;
	}

	/**
	 * Accepts any object whose text is a number, so both the string "31.2" and a Double work.
	 * Null, blank or non-numeric text gives 0.
	 */
	private static double toDouble(Object o) {
		if (o == null) {
			return 0;
		}
		try {
			return Double.parseDouble(o.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static ArrayList<SurroundVO> decode(List<Object> list) {
		ArrayList<SurroundVO> ret = new ArrayList<SurroundVO>();
		if (list == null) {
			return ret;
		}
		for (Object o : list) {
			// Each element must be a Map with String values under the four text keys; otherwise
			// the casts throw.
			Map map = (Map) o;
			SurroundVO vo = new SurroundVO();
			vo.id = (String) map.get("id");
			vo.name = (String) map.get("name");
			vo.type = (String) map.get("type");
			vo.tel = (String) map.get("tel");
			// Coordinates come from a nested gpsinfo map when there is one, and otherwise from the
			// same map as the other fields.
			Map gps = map.get("gpsinfo") instanceof Map ? (Map) map.get("gpsinfo") : map;
			vo.latitude = toDouble(gps.get("wlatitude"));
			vo.longitude = toDouble(gps.get("jlongitude"));
			vo.helevation = toDouble(gps.get("helevation"));
			ret.add(vo);
		}
		return ret;
	}
}
