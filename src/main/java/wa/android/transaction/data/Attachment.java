/*
 * Serializable attachment record whose content and marks can be filled from a server map.
 */
package wa.android.transaction.data;

import java.io.Serializable;
import java.util.Map;

public class Attachment implements Serializable {
	private String			name;
	private String			attachmentcontent;
	private String			marks;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAttachmentcontent() {
		return attachmentcontent;
	}

	public void setAttachmentcontent(String attachmentcontent) {
		this.attachmentcontent = attachmentcontent;
	}

	public String getMarks() {
		return marks;
	}

	public void setMarks(String marks) {
		this.marks = marks;
	}

	/**
	 * Reads only "content" and "marks", so name keeps whatever was set before; a null map changes
	 * nothing.
	 */
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			this.setAttachmentcontent((String) (mapvalue.get("content")));
			this.setMarks((String) (mapvalue.get("marks")));

		}

	}
}
