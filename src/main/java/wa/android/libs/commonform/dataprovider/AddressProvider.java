/*
 * Sends one address request through the requester base and turns the answer into an AddressListVO
 * for the handler. getLowerLevelAddressReferTo builds the action and starts the request with this
 * object as the callback, so onRequested runs when the reply arrives. The component id chosen at
 * construction is used both for sending the request and for reading the answer.
 */
package wa.android.libs.commonform.dataprovider;

import android.os.Handler;

import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.activity.CommonFormActivity;
import wa.android.libs.commonform.data.AddressListVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;

/**
 * Asks the server for the addresses one level below a chosen one (contextid; the country for the
 * levels below it). The list ("addresslist") goes to the handler as message 0 under
 * "addresslist"; 4 an answer could not be read ("exception"), 5 the server refused
 * ("flagexception").
 */
public class AddressProvider extends WAVORequester {
	public static final int OK = 0;
	public static final int PART_ACTION_FAILED = 4;
	public static final int FLAG_PART_ACTION_FAILED = 5;

	public AddressProvider(BaseActivity context, String componentId, Handler handler) {
		// Every instance built with an explicit component id passes the same fixed message id to
		// the base.
		super(context, handler, 100);
		this.compomentId = componentId;
	}

	/** For the form's own component. */
	public AddressProvider(BaseActivity context, Handler handler, int msgId) {
		super(context, handler, msgId);
		this.compomentId = CommonFormActivity.mCompomentId;
	}

	public void getLowerLevelAddressReferTo(String contextid, String countryid, String actionType) {
		WAReqActionVO action = WAReqActionVO.createCommonActionVO(actionType);
		// Null ids are sent as empty text, so both parameters are always present in the request.
		action.addPar("contextid", contextid == null ? "" : contextid);
		action.addPar("countryid", countryid == null ? "" : countryid);
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, compomentId, action, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		sendAnswer(vo, compomentId, "addresslist", new AnswerReader() {
			@Override
			public Object read(String actionType, Map data) {
				AddressListVO list = new AddressListVO();
				// The reader takes the "addresslist" map out of the answer; when that key is
				// absent, setAttributes receives null.
				list.setAttributes((Map) data.get("addresslist"));
				return list;
			}
		}, new ExceptionEncapsulationVO(), new ExceptionEncapsulationVO(), true);
	}
}
