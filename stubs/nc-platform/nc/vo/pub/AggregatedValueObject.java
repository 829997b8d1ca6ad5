// Stand-in for the ERP platform (nc.vo.pub), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.vo.pub;

import java.io.Serializable;

public abstract class AggregatedValueObject implements Serializable {
	private static final long serialVersionUID = 1L;

	public abstract CircularlyAccessibleValueObject getParentVO();

	public abstract void setParentVO(CircularlyAccessibleValueObject parent);

	public abstract CircularlyAccessibleValueObject[] getChildrenVO();

	public abstract void setChildrenVO(CircularlyAccessibleValueObject[] children);
}
