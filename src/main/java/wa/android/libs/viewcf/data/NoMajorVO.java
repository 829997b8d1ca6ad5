/*
 * Adds no members; NoMajorList fills each row through the inherited setAttributes.
 */
package wa.android.libs.viewcf.data;

/**
 * A row of a child object list (not a main object). The form object list shows it among its
 * main objects, so it is one of them.
 */
public class NoMajorVO extends MajorObjectVO {
	private static final long serialVersionUID = 1L;
}
