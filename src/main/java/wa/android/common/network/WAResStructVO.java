/*
 * Holds one service result inside an action answer. parseAction fills it and appends it to the
 * action's responseList.
 */
package wa.android.common.network;

import java.util.ArrayList;
import java.util.List;

/**
 * One returned structure (servicecoderes): service code, product id and the returned values
 * (resdata.struct), as HashMap, ArrayList and String.
 */
public class WAResStructVO {

	public String serviceCode;

	public String productid;

	@SuppressWarnings("rawtypes")
	public List returnValue = new ArrayList();
}
