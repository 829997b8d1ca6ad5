/*
 * Turns the "attachment" maps of a form's attachment list into AttachmentVO entries, in the order
 * given.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The attachments of a form ("attachmentlist": a list of attachments under "attachment").
 */
public class CFAttachListVO extends ValueObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<AttachmentVO> cfattachlist = new ArrayList<AttachmentVO>();

	public List<AttachmentVO> getCfattachlist() {
		return cfattachlist;
	}

	public void setCfattachlist(List<AttachmentVO> cfattachlist) {
		this.cfattachlist = cfattachlist;
	}

	public void setAttributes(Map map) {
		// The list is replaced before anything is read, so a null map or a missing key leaves it
		// empty instead of holding earlier attachments.
		cfattachlist = new ArrayList<AttachmentVO>();
		if (map == null) {
			return;
		}
		List<Map> list = (List<Map>) map.get("attachment");
		if (list != null) {
			for (Map m : list) {
				AttachmentVO vo = new AttachmentVO();
				vo.setAttributes(m);
				cfattachlist.add(vo);
			}
		}
	}
}
