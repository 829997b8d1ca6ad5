/*
 * Sends one "getAttachList" action under component "WA00049" to the server's WA servlet and turns
 * the reply into a single handler message. Both getCFAttachList overloads build the same
 * parameters, adding an optional funinfo block and a "type" name chosen from the numeric
 * objecttype set at construction. onRequested parses a successful list into a CFAttachListVO and
 * collects server-side failures apart from parsing errors. The message code tells success, flagged
 * failure or parsing failure.
 */
package wa.android.crm.commonform.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.CFAttachListVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.yonyoucrm.R;

public class CFAttListProvider extends wa.android.libs.commonform.dataprovider.WAVORequester {
	public static final int MSG_CHANNEL_FAILED = -1;
	public final int OK = 0;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;

	public CFAttListProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public CFAttListProvider(BaseActivity content, Handler handler, int action) {
		super(content, handler, action);
	}

	/**
	 * Numeric object-type code kept as text and parsed again on every getCFAttachList call to
	 * choose the "type" parameter.
	 */
	private String objecttype;

	/**
	 * Only constructor that sets objecttype; type must be a decimal integer, for example "3",
	 * which makes requests send type "Contact".
	 */
	public CFAttListProvider(BaseActivity content, Handler handler,
			String type) {
		super(content, handler, 100);
		this.objecttype = type;
	}

	public void getCFAttachList(String pkdoc, String objectid,
			String attachitemkey, String type, FunInfoVO funinfo) {
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("getAttachList");
		actionVO.addPar("objectid", objectid);
		actionVO.addPar("attachlistid", attachitemkey);
		actionVO.addPar("itemtype", type);
		// The funinfo parameters are added only when a FunInfoVO is given.
		if (funinfo != null) {
			actionVO.addPar(funinfo.getParams("funinfo"));
		}
        // Integer.valueOf throws NumberFormatException when objecttype is not numeric. A null
        // objecttype, left by the two constructors that do not set it, adds no "type". Codes
        // 6 and any value above 7 add no "type" parameter at all.
        switch (objecttype == null ? 0 : Integer.valueOf(objecttype)) {
            case 1:
                actionVO.addPar("type", "Customer");
                break;
            case 2:
                actionVO.addPar("type", "Lead");
                break;
            case 3:
                actionVO.addPar("type", "Contact");
                break;
            case 4:
                actionVO.addPar("type", "BNSOportunity");
                break;
            case 5:
                actionVO.addPar("type", "Action");
                break;
            case 7:
                actionVO.addPar("type", "ServiceOrder");
                break;

        }
		// The action is filed under "WA00049", the same key onRequested reads the reply from.
		waARequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waARequestVO);
	}

	/**
	 * Builds the same action, with the same parameters and objecttype mapping, as the
	 * five-argument overload.
	 */
	public void getCFAttachList(String pkdoc, String objectid,
			String attachitemkey, String type, FunInfoVO funinfo,
			String attachmenttype) {
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("getAttachList");
		actionVO.addPar("objectid", objectid);
		actionVO.addPar("attachlistid", attachitemkey);
		actionVO.addPar("itemtype", type);
		if (funinfo != null) {
			actionVO.addPar(funinfo.getParams("funinfo"));
		}
        // Same mapping as above: objecttype "7" adds "ServiceOrder", while "6" adds nothing.
        switch (objecttype == null ? 0 : Integer.valueOf(objecttype)) {
            case 1:
                actionVO.addPar("type", "Customer");
                break;
            case 2:
                actionVO.addPar("type", "Lead");
                break;
            case 3:
                actionVO.addPar("type", "Contact");
                break;
            case 4:
                actionVO.addPar("type", "BNSOportunity");
                break;
            case 5:
                actionVO.addPar("type", "Action");
                break;
            case 7:
                actionVO.addPar("type", "ServiceOrder");
                break;

        }
		waARequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waARequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo
				.getReqComponentVO("WA00049").actionList;
		// Gets the parsed list under "attendattachlist" on success; error wrappers are added only
		// when no list was parsed.
		Map dataMap = new HashMap();

		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		CFAttachListVO attlist = null;
		// If several getAttachList actions succeed, each replaces attlist and the last one wins.
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// Flag 0 with a response present means success; anything else is queued as a flag
			// failure, using the server's desc or the action type plus the noDataReturn string.
			if (resVO != null && resVO.flag == 0) {
				try {
					if (action.getActiontype().equals("getAttachList")) {
						// Reads the first return value of the first response struct; a missing
						// entry or a wrong cast throws and is recorded under the action's name.
						WAResStructVO structVO = (resVO.responseList).get(0);
						Map<String, Map> data = (Map) structVO.returnValue
								.get(0);
						attlist = new CFAttachListVO();
						Map dataM = data.get("attachmentlist");
						attlist.setAttributes(dataM);
					}
				} catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
				}
			} else {
				String errorDesc;
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = actionType
							+ context
									.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
		if (attlist != null) {
			dataMap.put("attendattachlist", attlist);
		}
		// Success comes first, so a parsed list gives OK even if other actions failed. Server-side
		// failures are reported before parsing failures, and when neither list has entries, as
		// with an empty action list, no message is sent.
		if (dataMap.size() == 1) {
			handler.sendMessage(makeMessage(OK, dataMap));
		} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}

	@Override
	public void onRequestFailed(int resultCode) {
		// Transport failure: code -10 with no payload and the network result code in arg1.
		Message msg = makeMessage(-10, null);
		msg.arg1 = resultCode;
		handler.sendMessage(msg);
	}
}
