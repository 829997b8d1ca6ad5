// Stand-in for the ERP platform (nc.pub.billcode), the host program that loads these plug-ins: only the members that the nc code calls.
// Thrown when a bill code is already in use.
package nc.pub.billcode;

import nc.vo.pub.BusinessException;

public class DuplicateException extends BusinessException {
	private static final long serialVersionUID = 1L;

	public DuplicateException(String message) {
		super(message);
	}
}
