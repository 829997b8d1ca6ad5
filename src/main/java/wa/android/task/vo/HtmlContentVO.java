/*
 * Mutable holder with plain getters and setters. The byte array and the resource list are stored
 * as the references passed in, without copying.
 */
package wa.android.task.vo;

import java.util.List;

/**
 * A decoded html page of a task: its name, address, bytes, resource folder and resources.
 */
public class HtmlContentVO {
	private String name;
	private String url;
	/**
	 * Raw bytes of the page; null until set.
	 */
	private byte[] file;
	private String resourcedir;
	/**
	 * Each ResourceVO pairs one file's bytes with its name.
	 */
	private List<ResourceVO> resourcelist;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public byte[] getFile() {
		return file;
	}

	public void setFile(byte[] file) {
		this.file = file;
	}

	public String getResourcedir() {
		return resourcedir;
	}

	public void setResourcedir(String resourcedir) {
		this.resourcedir = resourcedir;
	}

	public List<ResourceVO> getResourcelist() {
		return resourcelist;
	}

	public void setResourcelist(List<ResourceVO> resourcelist) {
		this.resourcelist = resourcelist;
	}
}
