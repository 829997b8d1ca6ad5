/*
 * Carries three settings in a serializable object: a precode flag, an editable flag and a
 * uniquescope string. Both flags start false, and uniquescope starts null.
 */
package nc.pub.billcode.vo;

import java.io.Serializable;

public class BillCodeContext implements Serializable {

	private static final long serialVersionUID = 1268229857084959306L;

	public boolean isPrecode() {
		return isPrecode;
	}

	public void setPrecode(boolean isPrecode) {
		this.isPrecode = isPrecode;
	}

	public boolean isEditable() {
		return isEditable;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	public String getUniquescope() {
		return uniquescope;
	}

	public void setUniquescope(String uniquescope) {
		this.uniquescope = uniquescope;
	}

	private boolean isPrecode = false;

	private boolean isEditable = false;

	private String uniquescope = null;

}
