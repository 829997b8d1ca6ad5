/*
 * Adds no members; serialVersionUID is fixed at 1 for its serialized form.
 */
package wa.android.libs.viewcf.data;

/**
 * A row of a form object list (id, name, its items); the same record as the crm form's
 * MajorObjectVO.
 */
public class MajorObjectVO extends wa.android.crm.commonform.data.MajorObjectVO {
	private static final long serialVersionUID = 1L;
}
