// Stand-in for the ERP platform (nc.vo.pub), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.vo.pub.format;

public class FormatResult {
	private final String value;

	public FormatResult(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
