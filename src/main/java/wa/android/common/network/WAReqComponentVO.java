/*
 * Groups the actions sent under one component id. WARequestVO creates one of these per id and
 * appends actions to it in the order they are added.
 */
package wa.android.common.network;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions of one component (componentid) in a request, in their order.
 */
public class WAReqComponentVO {

	public String componentid;

	public List<WAReqActionVO> actionList = new ArrayList<WAReqActionVO>();

	public WAReqComponentVO(String componentid) {
		this.componentid = componentid;
	}
}
