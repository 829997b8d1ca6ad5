// Stand-in for the ERP platform's value type (nc.vo.pub.lang), the host program's: only the members that the nc code calls.
// A decimal number held exactly (BigDecimal).
package nc.vo.pub.lang;

import java.io.Serializable;
import java.math.BigDecimal;

public class UFDouble implements Serializable {
	private static final long serialVersionUID = 1L;

	private final BigDecimal value;

	/** Throws NumberFormatException for text that is no number. */
	public UFDouble(String value) {
		this.value = new BigDecimal(value.trim());
	}

	public double doubleValue() {
		return value.doubleValue();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UFDouble && ((UFDouble) o).value.compareTo(value) == 0;
	}

	@Override
	public int hashCode() {
		return Double.valueOf(value.doubleValue()).hashCode();
	}

	@Override
	public String toString() {
		return value.toPlainString();
	}
}
