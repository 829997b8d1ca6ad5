/*
 * Aggregates one rule header with its array of elements. The pair is reachable both through typed
 * getters and through the generic parent and children accessors of AggregatedValueObject. Both
 * views read and write the same two fields.
 */
package nc.pub.billcode.vo;

import nc.vo.pub.AggregatedValueObject;
import nc.vo.pub.CircularlyAccessibleValueObject;

public class BillCodeRuleVO extends AggregatedValueObject {

	private static final long serialVersionUID = 4894595753715121401L;

	public BillCodeRuleVO() {
	}

	BillCodeBaseVO baseVO = null;

	BillCodeElemVO[] elems = null;

	public BillCodeBaseVO getBaseVO() {
		return baseVO;
	}

	public void setBaseVO(BillCodeBaseVO baseVO) {
		this.baseVO = baseVO;
	}

	public BillCodeElemVO[] getElems() {
		return elems;
	}

	public void setElems(BillCodeElemVO[] elems) {
		this.elems = elems;
	}

	@Override
	public CircularlyAccessibleValueObject[] getChildrenVO() {
		return elems;
	}

	@Override
	public CircularlyAccessibleValueObject getParentVO() {
		return baseVO;
	}

	@Override
	public void setChildrenVO(CircularlyAccessibleValueObject[] children) {
		// The cast needs the array to be a BillCodeElemVO[] at runtime. An array with another
		// component type throws ClassCastException, even if each entry is an element.
		this.elems = (BillCodeElemVO[]) children;
	}

	@Override
	public void setParentVO(CircularlyAccessibleValueObject parent) {
		this.baseVO = (BillCodeBaseVO) parent;

	}

	@Override
	public String toString() {
		// Shows the header's rule name, or the default Object form when no header is set.
		return baseVO != null ? baseVO.getRulename() : super.toString();
	}

}
