// Stand-in for the ERP platform (nc.vo.trade.pub), the host program that loads these plug-ins: only the members that the nc code calls.
// A bill: one head VO and its body VOs.
package nc.vo.trade.pub;

import nc.vo.pub.AggregatedValueObject;
import nc.vo.pub.CircularlyAccessibleValueObject;

public class HYBillVO extends AggregatedValueObject {
	private static final long serialVersionUID = 1L;

	private CircularlyAccessibleValueObject parentVO;

	private CircularlyAccessibleValueObject[] childrenVO;

	@Override
	public CircularlyAccessibleValueObject getParentVO() {
		return parentVO;
	}

	@Override
	public void setParentVO(CircularlyAccessibleValueObject parent) {
		this.parentVO = parent;
	}

	@Override
	public CircularlyAccessibleValueObject[] getChildrenVO() {
		return childrenVO;
	}

	@Override
	public void setChildrenVO(CircularlyAccessibleValueObject[] children) {
		this.childrenVO = children;
	}
}
