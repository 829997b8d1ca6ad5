/*
 * Fixes the row's item type to ItemVO and its child type to ChildRowVO.
 */
package wa.android.crm.commonform.data;

/** One row of a detail form: its items, the child rows under it and its display style. */
public class RowVO extends BaseRowVO<ItemVO, ChildRowVO> {

	private static final long serialVersionUID = 1L;
}
