/*
 * Holds attachment fields, filled either from a reply map by setAttributes or one by one through
 * setters. path and attachmentcontent are never read from the map; they are set only through their
 * setters.
 */
package wa.android.nc631.message.data;

import java.io.Serializable;
import java.util.Map;

/**
 * An attachment of a message or transaction: its id, name, size, type, address and, once read, its
 * Base64 content.
 */
public class AttachmentVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String fileid;
	private String filename;
	private String name;
	private String filesize;
	private String filetype;
	private String url;
	private String fileurl;
	private String path;
	private String attachmentcontent;

	/** Reads an "attachment" map of the server reply; a null map changes nothing. */
	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		// Every value is cast to String, so a number in the map throws ClassCastException, and a
		// key missing from the map overwrites the earlier value with null.
		fileid = (String) map.get("fileid");
		filename = (String) map.get("filename");
		name = (String) map.get("name");
		// filename falls back to name: a map with only name "a.pdf" sets both fields to "a.pdf",
		// and with neither key both stay null.
		if (filename == null) {
			filename = name;
		}
		filesize = (String) map.get("filesize");
		filetype = (String) map.get("filetype");
		url = (String) map.get("url");
		fileurl = (String) map.get("fileurl");
	}

	/** The attachment's id, which is its file id. */
	public String getId() {
		// getId and getFileid return the same field, so setFileid changes both.
		return fileid;
	}

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		// Unlike setAttributes, this setter has no fallback to name, so a null filename stays
		// null.
		this.filename = filename;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public String getFiletype() {
		return filetype;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileurl() {
		return fileurl;
	}

	public void setFileurl(String fileurl) {
		this.fileurl = fileurl;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getAttachmentcontent() {
		return attachmentcontent;
	}

	public void setAttachmentcontent(String attachmentcontent) {
		this.attachmentcontent = attachmentcontent;
	}
}
