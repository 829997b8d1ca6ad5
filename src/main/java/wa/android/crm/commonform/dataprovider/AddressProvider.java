/*
 * Asks the server for the addresses one level down and hands the parsed AddressListVO to the
 * screen's handler. getLowerLevelAddressReferTo builds and sends the request. onRequested reads
 * the reply's "addresslist" map, and onRequestFailed reports network failures. Both handler paths
 * run only after a request was sent.
 */
package wa.android.crm.commonform.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.AddressListVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;

/**
 * Fetches the addresses one level below a given address (contextid; empty for the countries) in a
 * country. Replies: 0 with "addresslist" (AddressListVO), 4 with "exception", 5 with
 * "flagexception".
 */
public class AddressProvider extends wa.android.libs.commonform.dataprovider.WAVORequester {
	/**
	 * These are the handler message codes the screen checks.
	 */
	public final int OK = 0;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;
	/**
	 * The server component and the action name must match what the server expects.
	 * BReferRelatedProvider and ReferInventoryRequester use the same component.
	 */
	private static final String COMPONENT = "WA00049";
	private static final String ACTION = "getLowerLevelAddressReferTo";

	public AddressProvider(BaseActivity context, Handler handler) {
		super(context, handler, 100);
	}

	public void getLowerLevelAddressReferTo(String contextid, String countryid) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(ACTION);
		// Null arguments are sent as empty strings, so both parameters are always present in the
		// request.
		actionVO.addPar("contextid", contextid == null ? "" : contextid);
		actionVO.addPar("countryid", countryid == null ? "" : countryid);
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
				COMPONENT, actionVO, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		// The reader runs on the reply data. A missing "addresslist" map still gives an
		// AddressListVO with an empty list, because setAttributes then clears it.
		sendAnswer(vo, COMPONENT, "addresslist", new AnswerReader() {
			@Override
			public Object read(String actionType, Map data) {
				AddressListVO addresslist = new AddressListVO();
				addresslist.setAttributes((Map) data.get("addresslist"));
				return addresslist;
			}
		}, new ExceptionEncapsulationVO(), new ExceptionEncapsulationVO(), false);
	}

	@Override
	public void onRequestFailed(int errorCode) {
		// Network failures reach the handler as message -10, with the error code in arg1 and no
		// data.
		Message msg = makeMessage(-10, null);
		msg.arg1 = errorCode;
		handler.sendMessage(msg);
	}
}
