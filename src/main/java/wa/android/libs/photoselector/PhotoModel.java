/*
 * Serializable holder for one photo of the picker. Its identity is its path alone, so the checked,
 * isurl and canDelete flags play no part in equals, hashCode or lookups in lists and sets.
 */
package wa.android.libs.photoselector;

import java.io.Serializable;

/**
 * A photo of the photo picker: its file path, whether it is chosen, whether the path is a web
 * address, and whether the user may remove it.
 */
public class PhotoModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String originalPath;
	private boolean checked;
	private boolean isurl;
	private boolean canDelete;

	public PhotoModel() {
	}

	public PhotoModel(String originalPath, boolean checked) {
		this.originalPath = originalPath;
		this.checked = checked;
	}

	public String getOriginalPath() { return originalPath; }
	public void setOriginalPath(String originalPath) { this.originalPath = originalPath; }
	public boolean isChecked() { return checked; }
	public void setChecked(boolean checked) { this.checked = checked; }
	public boolean isIsurl() { return isurl; }
	public void setIsurl(boolean isurl) { this.isurl = isurl; }
	public boolean isCanDelete() { return canDelete; }
	public void setCanDelete(boolean canDelete) { this.canDelete = canDelete; }

	@Override
	public boolean equals(Object o) {
		// Two models with the same path are equal whatever their flags, so removing one from a
		// list by equals drops the entry with that path.
		return o instanceof PhotoModel && originalPath != null && originalPath.equals(((PhotoModel) o).originalPath);
	}

	@Override
	public int hashCode() {
		// Hashes the same field that equals compares, so equal models share a hash in sets and
		// maps.
		return originalPath == null ? 0 : originalPath.hashCode();
	}
}
