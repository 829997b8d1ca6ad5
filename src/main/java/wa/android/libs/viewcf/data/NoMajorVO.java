package wa.android.libs.viewcf.data;

/**
 * An object-list row that is not a main object (its items, parameters and configuration); the
 * same record as the crm form's NoMajorVO.
 */
public class NoMajorVO extends wa.android.crm.commonform.data.NoMajorVO {
	private static final long serialVersionUID = 1L;
}
