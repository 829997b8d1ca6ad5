package wa.android.uploadattachment.data;

import java.io.Serializable;

public class FileData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String filename;
	private String path;
	private String type;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
