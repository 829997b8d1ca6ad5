/*
 * Serializable holder of one string, set only through the constructor; the empty constructor
 * leaves it null.
 */
package wa.android.marketingcam.vo;

import java.io.Serializable;

/**
 * One shown value of a campaign row.
 */
public class ItemVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String value;

	public ItemVO() {
	}

	public ItemVO(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
