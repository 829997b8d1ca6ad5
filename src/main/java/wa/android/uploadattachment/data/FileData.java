/*
 * Plain holder for one file-browser row. The type field is public and also has accessors, so
 * callers may read or write it either way, with no check that it is 0 or 1.
 */
package wa.android.uploadattachment.data;

/**
 * One entry of a file browser: its name, path and type (0 a folder, 1 a file).
 */
public class FileData {
	private String filename;
	private String path;
	public int type;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
