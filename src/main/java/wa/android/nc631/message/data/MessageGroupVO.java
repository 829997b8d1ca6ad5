/*
 * Builds a message group from a parsed server map. setAttributes reads the group's own strings,
 * then turns each map of its "message" list into a MessageVO, keeping their order.
 */
package wa.android.nc631.message.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A named group of messages with its unread count.
 */
public class MessageGroupVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String unreadcount;
	private List<MessageVO> message = new ArrayList<MessageVO>();

	/** Reads "name", "unreadcount" and the "message" maps; a missing list leaves the group empty. */
	public void setAttributes(Map map) {
		// A null map keeps the earlier values, including the empty list the field starts with.
		if (map == null) {
			return;
		}
		name = (String) map.get("name");
		unreadcount = (String) map.get("unreadcount");
		List<Map> list = (List<Map>) map.get("message");
		// The list is replaced, not appended to, so calling setAttributes twice leaves only the
		// second map's messages.
		message = new ArrayList<MessageVO>();
		if (list != null) {
			for (Map m : list) {
				MessageVO vo = new MessageVO();
				vo.setAttributes(m);
				message.add(vo);
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getUnreadcount() {
		return unreadcount;
	}

	public List<MessageVO> getMessage() {
		return message;
	}
}
