/*
 * Holds one parsed action answer. parseFromJSON fills it and attaches it to the request action it
 * matched.
 */
package wa.android.common.network;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's result of one action: flag (0 = success), desc (the message for the user) and
 * the returned structures.
 */
public class WAResActionVO {

	public String actiontype;

	public int flag;

	public String desc;

	public List<WAResStructVO> responseList = new ArrayList<WAResStructVO>();
}
