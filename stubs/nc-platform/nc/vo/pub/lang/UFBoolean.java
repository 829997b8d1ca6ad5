// Stand-in for the ERP platform's value type (nc.vo.pub.lang), the host program's: only the members that the nc code calls.
// "Y", "y", "true" and "1" are true; everything else is false. Its text is "Y" or "N".
package nc.vo.pub.lang;

import java.io.Serializable;

public final class UFBoolean implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final UFBoolean TRUE = new UFBoolean(true);

	public static final UFBoolean FALSE = new UFBoolean(false);

	private final boolean value;

	public UFBoolean(boolean value) {
		this.value = value;
	}

	public UFBoolean(String value) {
		this.value = value != null && ("Y".equalsIgnoreCase(value.trim()) || "true".equalsIgnoreCase(value.trim())
				|| "1".equals(value.trim()));
	}

	public boolean booleanValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFBoolean && ((UFBoolean) o).value == value;
	}

	@Override
	public int hashCode() {
		return value ? 1 : 0;
	}

	@Override
	public String toString() {
		return value ? "Y" : "N";
	}
}
