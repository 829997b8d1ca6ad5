/*
 * Parses the JSON text of one push packet into a list of PushReturnVO, one for each object in its
 * msgs array.
 */
package wa.android.libs.push.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push messages of one packet from the push server: {"msgs":[message,...]} (see PushReturnVO).
 */
public class PushMsgVO {

	private final List<PushReturnVO> msgs = new ArrayList<PushReturnVO>();

	public List<PushReturnVO> getMsgs() {
		return msgs;
	}

	/** The messages of the packet's JSON; null when it is no such JSON. */
	public static PushMsgVO getFromJson(String json) {
		if (json == null) {
			return null;
		}
		try {
			// Text that is not a JSON object throws JSONException, which makes the result null; a
			// missing msgs array gives an empty list, not null.
			JSONArray array = new JSONObject(json).optJSONArray("msgs");
			PushMsgVO vo = new PushMsgVO();
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject msg = array.optJSONObject(i);
				// Entries that are not objects are skipped.
				if (msg != null) {
					vo.msgs.add(PushReturnVO.getFromJson(msg));
				}
			}
			return vo;
		} catch (JSONException e) {
			return null;
		}
	}
}
