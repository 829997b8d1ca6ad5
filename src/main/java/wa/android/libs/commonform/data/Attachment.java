/*
 * Holds an attachment's name, content string and marks, with setAttributes filling content from
 * the "content" key and marks from "marks".
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.Map;

public class Attachment implements Serializable{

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

	/**
	 * The name is not read from the map and keeps whatever setName gave it; a null map changes
	 * nothing.
	 */
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			attachmentcontent=(String)mapvalue.get("content");
			marks=(String)mapvalue.get("marks");
		}
	}

}
