/*
 * Carries a refer id and name for the forecast conditions; its fields and the two-argument decode
 * come from OrderBnsTypeVO.
 */
package wa.android.crm.forecast.data;

import java.util.ArrayList;
import java.util.List;

/** A refer entry of the sale forecast conditions: id and name. */
public class ReferVO extends wa.android.crm.agentorder.data.OrderBnsTypeVO {

	private static final long serialVersionUID = 1L;

	/** One entry per map of the list; a null list gives an empty one. */
	public static ArrayList<ReferVO> decode(List<?> list) {
		return decode(list, ReferVO.class);
	}
}
