package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the errors of one reply: messageList holds the actions whose reply could not be read,
 * flagmessageList the server's own error texts (flag != 0). Providers fill both lists and hand the
 * object on under "exception" / "flagexception".
 */
public class ExceptionEncapsulationVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> messageList = new ArrayList<String>();
	private List<String> flagmessageList = new ArrayList<String>();

	public List<String> getMessageList() {
		return messageList;
	}

	public List<String> getFlagmessageList() {
		return flagmessageList;
	}
}
