/*
 * Copies five string fields from a parsed message map; a key absent from the map leaves its field
 * null.
 */
package wa.android.libs.poll.data;

import java.util.Map;

/**
 * One message that a poll brings ("pushreturn" entry): its text, the message id, the service
 * that sent it, the routing data (mnc) for the screen it opens and the badge count (as the server sends it).
 */
public class PollDataVO {
	public String content;
	public String msgid;
	public String servicecode;
	public String mnc;
	public String badge;

	public PollDataVO(Map<String, String> map) {
		content = map.get("content");
		msgid = map.get("msgid");
		servicecode = map.get("servicecode");
		mnc = map.get("mnc");
		badge = map.get("badge");
	}

	@Override
	public String toString() {
		// toString lists every field and is used only for logs and debugging; content comes last.
		return "PollDataVO [msgid=" + msgid + ", servicecode=" + servicecode + ", mnc=" + mnc + ", badge=" + badge
				+ ", content=" + content + "]";
	}
}
