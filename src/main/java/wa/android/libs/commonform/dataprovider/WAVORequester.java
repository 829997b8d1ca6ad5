/*
 * Turns the answers of a request's actions into messages for the screen. A subclass calls
 * sendAnswer with an AnswerReader. readAnswer then goes through the actions of one component,
 * collecting refused or empty answers in flag and unreadable ones in part. The six-argument
 * sendAnswer then picks a single message from the value and those two lists. handler and msgId are
 * set once by the constructor and shared by every send, while a transport failure skips the
 * readers and goes through onRequestFailed.
 */
package wa.android.libs.commonform.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;

/**
 * A business request whose results go, as messages, to the screen's Handler: the subclasses send
 * their parsed answers with {@link #makeMessage}; a failed transport is shown and sent as
 * message -10 with the failure code in arg1.
 */
public abstract class WAVORequester extends com.android.volley.network.WAVORequester {

	/**
	 * onRequestFailed skips its message when this is null.
	 */
	protected Handler handler;

	/** The message id the screen gave for the answer. */
	protected int msgId;

	public WAVORequester(BaseActivity context, Handler handler, int msgId) {
		super(context);
		this.handler = handler;
		this.msgId = msgId;
	}

	public BaseActivity getContext() {
		return context;
	}

	/** Reads the first map that one action's answer returned into the value the screen is sent. */
	protected interface AnswerReader {
		/**
		 * Any Exception thrown here is caught by readAnswer, so a reader need not check the map's
		 * contents before reading it.
		 */
		Object read(String actionType, Map data) throws Exception;
	}

	/** readAnswer, then sendAnswer with a new map. */
	protected void sendAnswer(WARequestVO vo, String component, String key, AnswerReader reader,
			ExceptionEncapsulationVO part, ExceptionEncapsulationVO flag, boolean refusalsFirst) {
		// Only the value of the last readable action survives, so with several actions the one
		// read last is what gets sent.
		Object value = readAnswer(vo, component, reader, part, flag);
		sendAnswer(new HashMap(), key, value, part, flag, refusalsFirst);
	}

	/**
	 * Reads the answer of each action of component with reader and returns the value read. A refused
	 * or missing answer adds the server's text to flag, one that could not be read adds its action
	 * to part and drops the value read before it.
	 */
	protected Object readAnswer(WARequestVO vo, String component, AnswerReader reader,
			ExceptionEncapsulationVO part, ExceptionEncapsulationVO flag) {
		Object value = null;
		// Actions are taken in list order; value carries over past refused actions, but a later
		// failed read resets it. Example: A read and B refused gives A's value and B's desc in
		// flag; A read and B throwing gives null and "B " in part.
		for (WAReqActionVO action : vo.getReqComponentVO(component).actionList) {
			WAResActionVO resVO = action.resActionVO;
			if (resVO == null || resVO.flag != 0) {
				// A missing answer has no desc, so the action type followed by the localized
				// no-data text stands in for it.
				flag.getFlagmessageList().add(resVO != null ? resVO.desc
						: action.getActiontype() + context.getString(R.string.noDataReturn));
				continue;
			}
			try {
				// Only the first map of the first response is read; an empty list or a value that
				// is not a Map throws and lands in the catch below.
				value = reader.read(action.getActiontype(), (Map) resVO.responseList.get(0).returnValue.get(0));
			} catch (Exception e) {
				value = null;
				part.getMessageList().add(action.getActiontype() + " ");
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Sends the handler 0 with dataMap and the value under key, 5 with "flagexception" (flag) when
	 * an action was refused or not answered, 4 with "exception" (part) when an answer could not be
	 * read. A value wins over the failures, or the failures over it when refusalsFirst (which also
	 * sends 0 when nothing failed).
	 */
	protected void sendAnswer(Map dataMap, String key, Object value, ExceptionEncapsulationVO part,
			ExceptionEncapsulationVO flag, boolean refusalsFirst) {
		if (value != null) {
			dataMap.put(key, value);
		}
		// Example: a value plus a refusal with refusalsFirst false sends 0 and the refusal is not
		// reported; with refusalsFirst true it sends 5, with the value still in dataMap under key.
		if (value != null && !refusalsFirst) {
			handler.sendMessage(makeMessage(0, dataMap));
		} else if (flag.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flag);
			handler.sendMessage(makeMessage(5, dataMap));
		} else if (part.getMessageList().size() != 0) {
			dataMap.put("exception", part);
			handler.sendMessage(makeMessage(4, dataMap));
		} else if (refusalsFirst) {
			handler.sendMessage(makeMessage(0, dataMap));
		}
	}

	@Override
	public void onRequestFailed(int failureCode) {
		// The superclass handles the failure first; this only adds the screen's message, which
		// carries no data map.
		super.onRequestFailed(failureCode);
		if (handler != null) {
			Message msg = makeMessage(-10, null);
			msg.arg1 = failureCode;
			handler.sendMessage(msg);
		}
	}
}
