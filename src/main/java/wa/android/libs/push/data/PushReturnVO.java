/*
 * Holds one push message as strings that only getFromJson fills; there are no setters, so a
 * message cannot be changed after parsing.
 */
package wa.android.libs.push.data;

import org.json.JSONObject;

/**
 * One push message: the app it is for, its id, its routing data (mnc), its text and the badge
 * count; the same keys as a polled message ({"appid","msgid","mnc","content","badge"}).
 */
public class PushReturnVO {

	private String appid;
	private String msgid;
	private String mnc;
	private String content;
	private String badge;

	public String getAppid() {
		return appid;
	}

	public String getMsgid() {
		return msgid;
	}

	public String getMnc() {
		return mnc;
	}

	public String getContent() {
		return content;
	}

	public String getBadge() {
		return badge;
	}

	/** A missing key leaves its field null. */
	public static PushReturnVO getFromJson(JSONObject json) {
		PushReturnVO vo = new PushReturnVO();
		// optString also turns non-string JSON values into text, so a badge sent as the number 3
		// is read as "3".
		vo.appid = json.optString("appid", null);
		vo.msgid = json.optString("msgid", null);
		vo.mnc = json.optString("mnc", null);
		vo.content = json.optString("content", null);
		vo.badge = json.optString("badge", null);
		return vo;
	}
}
