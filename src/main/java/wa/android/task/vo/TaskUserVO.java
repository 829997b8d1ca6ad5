/*
 * Serializable description of a person: a name, a code, an id and a selection flag. isSelected is
 * a Boolean object, so it is null until set, and unboxing it while unset throws.
 */
package wa.android.task.vo;

import java.io.Serializable;

public class TaskUserVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String psnName;
	private String psnCode;
	private String psnId;
	private Boolean isSelected;

	public String getPsnName() {
		return psnName;
	}

	public void setPsnName(String psnName) {
		this.psnName = psnName;
	}

	public String getPsnCode() {
		return psnCode;
	}

	public void setPsnCode(String psnCode) {
		this.psnCode = psnCode;
	}

	public String getPsnId() {
		return psnId;
	}

	public void setPsnId(String psnId) {
		this.psnId = psnId;
	}

	public Boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}
}
