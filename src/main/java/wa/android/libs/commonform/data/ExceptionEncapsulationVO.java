/*
 * Carries two message lists from a requester to its handler; both start empty and are filled
 * through their getters, as there are no setters.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the failures of one response: messageList for actions that threw while being parsed,
 * flagmessageList for actions that the server answered with a failure flag (or not at all).
 */
public class ExceptionEncapsulationVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Never null, so the handler's isEmpty and size checks need no null test.
	 */
	private List<String> messageList = new ArrayList<String>();
	private List<String> flagmessageList = new ArrayList<String>();

	public List<String> getMessageList() {
		return messageList;
	}

	public List<String> getFlagmessageList() {
		return flagmessageList;
	}
}
