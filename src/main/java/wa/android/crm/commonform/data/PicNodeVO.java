/*
 * Reads picture nodes through the inherited generic decode, passing its own class as the type of
 * entry to create.
 */
package wa.android.crm.commonform.data;

import java.util.ArrayList;
import java.util.List;

/** A node of the related-object picture: id and name. */
public class PicNodeVO extends wa.android.crm.agentorder.data.OrderBnsTypeVO {

	private static final long serialVersionUID = 1L;

	/** One entry per map of the list; a null list gives an empty one. */
	public static ArrayList<PicNodeVO> decode(List<?> list) {
		return decode(list, PicNodeVO.class);
	}
}
