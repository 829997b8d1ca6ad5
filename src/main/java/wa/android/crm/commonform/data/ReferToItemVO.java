/*
 * Takes all its fields from the shared library's type.
 */
package wa.android.crm.commonform.data;

/**
 * A refer field whose related fields are to be filled: the field key, the refer it points to, the
 * chosen primary key and the paths of the related values wanted.
 */
public class ReferToItemVO extends wa.android.libs.commonform.data.ReferToItemVO {

	private static final long serialVersionUID = 1L;
}
