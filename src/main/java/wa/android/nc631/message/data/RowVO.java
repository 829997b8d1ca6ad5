/*
 * Binds the generic base row to this package's ItemVO and ChildRowVO and adds no members.
 */
package wa.android.nc631.message.data;

import wa.android.crm.commonform.data.BaseRowVO;

/** One row of a message detail: its items, the child rows under it and its display style. */
public class RowVO extends BaseRowVO<ItemVO, ChildRowVO> {

	private static final long serialVersionUID = 1L;
}
