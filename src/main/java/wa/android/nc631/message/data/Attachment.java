/*
 * Serializable holder for one attachment's name, content and marks. setAttributes fills content
 * and marks from the "content" and "marks" map keys, never touches name, and changes nothing when
 * the map is null.
 */
package wa.android.nc631.message.data;

import java.io.Serializable;
import java.util.Map;

public class Attachment implements Serializable {
	private String name;
	private String attachmentcontent;
	private String marks;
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
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			// Both values are cast to String, so any other value type under these keys throws
			// ClassCastException.
			this.attachmentcontent = (String)mapvalue.get("content");
			this.marks =(String)mapvalue.get("marks");
		}
		
	}
	

}
