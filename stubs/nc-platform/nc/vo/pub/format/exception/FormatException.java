// Stand-in for the ERP platform (nc.vo.pub), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.vo.pub.format.exception;

public class FormatException extends Exception {
	private static final long serialVersionUID = 1L;

	public FormatException(String message) {
		super(message);
	}
}
