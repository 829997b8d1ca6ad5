package wa.android.libs.poll.data;

import java.util.Map;

/**
 * One message that a poll brings ("pushreturn" entry): its text, the message id, the service
 * that sent it, the routing data (mnc) for the screen it opens and the badge count.
 */
public class PollDataVO {
	public String content;
	public String msgid;
	public String servicecode;
	public String mnc;
	public int badge;

	public PollDataVO(Map<String, String> map) {
		content = map.get("content");
		msgid = map.get("msgid");
		servicecode = map.get("servicecode");
		mnc = map.get("mnc");
		Object b = map.get("badge");
		try {
			badge = b == null ? 0 : Integer.parseInt(String.valueOf(b).trim());
		} catch (NumberFormatException e) {
			badge = 0;
		}
	}

	@Override
	public String toString() {
		return "PollDataVO [msgid=" + msgid + ", servicecode=" + servicecode + ", mnc=" + mnc + ", badge=" + badge
				+ ", content=" + content + "]";
	}
}
