/*
 * Inherits key, value and map reading from ItemCollectVO unchanged.
 */
package wa.android.libs.commonform.data;

/**
 * One inventory count item: key and value.
 */
public class InvCntItemVO extends ItemCollectVO {

	private static final long serialVersionUID = 1L;
}
