/*
 * Serializable list of attachments built from a server map, keeping the server's count string next
 * to the parsed AttachmentVO entries.
 */
package wa.android.transaction.data;

import wa.android.nc631.message.data.AttachmentVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AttachmentListVO implements Serializable {
	private static final long	serialVersionUID	= 1L;
	private String				count;

	private List<AttachmentVO>		attachmentlist;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<AttachmentVO> getAttachmentlist() {
		return attachmentlist;
	}

	public void setAttachmentlist(List<AttachmentVO> attachmentlist) {
		this.attachmentlist = attachmentlist;
	}

	/**
	 * Each map under "attachment" becomes one AttachmentVO in the original order. If that key is
	 * absent, only count is updated and any earlier list is kept.
	 */
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			this.setCount((String) (mapvalue.get("count")));
			List<Map<String, String>> list = (List<Map<String, String>>) mapvalue.get("attachment");
			if (list != null) {
				attachmentlist = new ArrayList<AttachmentVO>();
				for (Map<String, String> map : list) {
					AttachmentVO att = new AttachmentVO();
					att.setAttributes(map);
					attachmentlist.add(att);
				}
			}
		}
	}
}
