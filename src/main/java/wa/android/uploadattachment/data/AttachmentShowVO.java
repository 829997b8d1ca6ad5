/*
 * Holds one attachment for display. It is filled either through the setters or from a local File,
 * whose constructor derives the name, path, extension and a whole-kilobyte size. Being
 * Serializable, it can be carried between screens. The id and type start as empty strings rather
 * than null, so reading them before they are set never gives null.
 */
package wa.android.uploadattachment.data;

import java.io.File;
import java.io.Serializable;

/**
 * An attachment as the compose screens show it: id ("" for a local file not yet on the server),
 * name, path, size ("<n>KB"), type (the extension), address and Base64 content.
 */
public class AttachmentShowVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String attachmentID = "";
	private String attachmentName;
	private String attachmentPath;
	private String attachmentSize;
	private String attachmentType = "";
	private String attachmentUrl;
	private String attachmentContent;

	public AttachmentShowVO() {
	}

	/** A local file: its name, path, extension and size in whole kilobytes. */
	public AttachmentShowVO(File file) {
		attachmentName = file.getName();
		attachmentPath = file.getPath();
		// lastIndexOf finds the last dot, so "report.v2.pdf" gives type "pdf". A name with no dot
		// keeps the empty default, and a name ending in a dot gives an empty type too.
		int dot = attachmentName.lastIndexOf('.');
		if (dot >= 0) {
			attachmentType = attachmentName.substring(dot + 1);
		}
		// Integer division rounds down, so a 1,500-byte file shows "1KB" and anything under 1024
		// bytes shows "0KB". File.length() returns 0 for a file that does not exist, so a missing
		// file also reads as "0KB".
		attachmentSize = (file.length() / 1024) + "KB";
	}

	public String getAttachmentID() {
		return attachmentID;
	}

	public void setAttachmentID(String attachmentID) {
		this.attachmentID = attachmentID;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public String getAttachmentPath() {
		return attachmentPath;
	}

	public void setAttachmentPath(String attachmentPath) {
		this.attachmentPath = attachmentPath;
	}

	public String getAttachmentSize() {
		return attachmentSize;
	}

	public void setAttachmentSize(String attachmentSize) {
		this.attachmentSize = attachmentSize;
	}

	public String getAttachmentType() {
		return attachmentType;
	}

	public void setAttachmentType(String attachmentType) {
		this.attachmentType = attachmentType;
	}

	public String getAttachmentUrl() {
		return attachmentUrl;
	}

	public void setAttachmentUrl(String attachmentUrl) {
		this.attachmentUrl = attachmentUrl;
	}

	public String getAttachmentContent() {
		return attachmentContent;
	}

	public void setAttachmentContent(String attachmentContent) {
		this.attachmentContent = attachmentContent;
	}
}
