/*
 * Immutable pairing of a name with bytes; the array is kept as passed, so later changes to it show
 * through.
 */
package wa.android.task.vo;

/**
 * One decoded resource file of a task's html page.
 */
public class ResourceVO {
	private final byte[] file;
	private final String name;

	public ResourceVO(byte[] file, String name) {
		this.file = file;
		this.name = name;
	}

	public byte[] getFile() {
		return file;
	}

	public String getName() {
		return name;
	}
}
