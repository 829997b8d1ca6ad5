/*
 * Pairs a service code with the user's id in that service, read from a small JSON object and
 * written back to one.
 */
package wa.android.libs.push.data;

import org.json.JSONObject;

/**
 * A service code and the user id that the user has in that service, stored as
 * {"servicecode":...,"usrid":...} inside an APPINFO.
 */
public class SrvUser {
	public static final String SERVICECODE = "servicecode";

	private String srcCode;
	private String userid;

	public String getSrcCode() {
		return srcCode;
	}

	public void setSrcCode(String srcCode) {
		this.srcCode = srcCode;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/** A missing key leaves its field null. */
	public static SrvUser getFromJson(JSONObject jObject) {
		SrvUser user = new SrvUser();
		user.srcCode = jObject.optString(SERVICECODE, null);
		// The user id key is taken from APPINFO.USERID, so both classes read and write the same
		// name.
		user.userid = jObject.optString(APPINFO.USERID, null);
		return user;
	}

	@Override
	public String toString() {
		// The JSON is built by string concatenation; a null field is written as the text null
		// inside quotes.
		return "{\"" + SERVICECODE + "\":\"" + srcCode + "\",\"" + APPINFO.USERID + "\":\"" + userid + "\"}";
	}
}
