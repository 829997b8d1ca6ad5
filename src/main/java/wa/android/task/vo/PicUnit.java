/*
 * Serializable holder of a picture's address, file name and description, with plain getters and
 * setters.
 */
package wa.android.task.vo;

import java.io.Serializable;

public class PicUnit implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;
	private String filename;
	private String desc;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
