/*
 * Sends tree-reference queries to the server under component WA00049 and turns the replies into
 * handler messages. getParentTreeValues and getChildTreeValues each fill one request action and
 * pass this object as the callback, so onRequested or onRequestFailed gets the result. Both calls
 * write the shared actionType and commid fields, and onRequested reads commid to find its
 * component, so a query must be sent before its reply can be parsed. onRequested parses each
 * action into a parent list or a child page and posts OK, FLAG_PART_ACTION_FAILED or
 * PART_ACTION_FAILED, while a channel failure posts -10.
 */
package wa.android.libs.commonform.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameter;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAParameterStr;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.ChildNodeListVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.RelateFomula;
import wa.android.libs.commonform.data.TreeParentNodeListVO;

public class TreeReferValuesRequester extends WAVORequester {
	/**
	 * Overwritten by each query method; onRequested uses a local of the same name taken from each
	 * action instead.
	 */
	private String actionType;
	private String commid;
	private boolean withFilter;
	public static final int MSG_CHANNEL_FAILED = -1;

	/**
	 * These values are sent as Message.what by onRequested, so handler code must switch on the
	 * same numbers.
	 */
	public final int OK = 0;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;

	public TreeReferValuesRequester(BaseActivity context, Handler handler) {
		super(context, handler, 100);
	}

	public TreeReferValuesRequester(BaseActivity context, Handler handler,
			int msgId) {
		super(context, handler, msgId);
	}

	public TreeReferValuesRequester(BaseActivity context, Handler handler,
			boolean isOrder) {
		super(context, handler, 100);
	}

	public void getParentTreeValues(String orgid, String referTo,
			List<RelateFomula> rlist, List<ParamItem> paramlist) {
		actionType = "getParentTreeValues";
		commid = "WA00049";

		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO(actionType);
		// A null orgid is sent as an empty string, while referTo is passed as given.
		actionVO.addPar("orgid", orgid == null ? "" : orgid);
		actionVO.addPar("referto", referTo);
		WAParValueList pvlist = new WAParValueList();
		// Each RelateFomula becomes one row with rfkey, rfvalue and position; with a null rlist
		// the submitfilter group is still sent, only empty.
		if (rlist != null) {
			for (RelateFomula f : rlist) {
				WAParValueVO pvo = new WAParValueVO();
				pvo.addField("rfkey", f.getRfkey());
				pvo.addField("rfvalue", f.getRfvalue());
				pvo.addField("position", f.getPosition());
				pvlist.addItem(pvo);
			}
		}

		actionVO.addPar(WAParameterExt.newWAParameterGroup("submitfilter",
				pvlist));
		actionVO.addPar(ParamItem.getListParams("paramitemlist", paramlist));

		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, commid, actionVO, this);
	}

	public void getChildTreeValues(String orgid, String referTo,
			String condition, String pageIndex, String pid, String pnodedepth,
			List<ParamItem> paramlist) {
		actionType = "getChildTreeValues";
		commid = "WA00049";

		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO(actionType);
		actionVO.addPar("condition", condition);
		actionVO.addPar("orgid", orgid == null ? "" : orgid);
		actionVO.addPar("referto", referTo);
		// Paging is always on with a fixed page size of 25, and startline takes pageIndex as the
		// caller passes it.
		actionVO.addPar("startline", pageIndex);
		actionVO.addPar("ispaging", "Y");
		actionVO.addPar("count", "25");
		// The server reply does not carry this id back; onRequested reads it again from the
		// request's own parameters to tag the child page.
		actionVO.addPar("pnodeid", pid);
		actionVO.addPar("pnodedepth", pnodedepth);

		WAParValueList pvlist = new WAParValueList();
		actionVO.addPar(WAParameterExt.newWAParameterGroup("submitfilter",
				pvlist));
		actionVO.addPar(ParamItem.getListParams("paramitemlist", paramlist));

		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, commid, actionVO, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		// Takes the component by the commid field, so it depends on the last query method having
		// set it.
		List<WAReqActionVO> listAction = vo.getReqComponentVO(commid).actionList;

		// Response Data operate
		WAResActionVO resVO;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		TreeParentNodeListVO pnodes = null;
		ChildNodeListVO childnodes = null;
		String pid = "";
		for (WAReqActionVO action : listAction) {
			resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// Flag 0 means success; the payload is taken from the first return value of the first
			// response struct.
			if (resVO != null && resVO.flag == 0) {
				try {
					WAResStructVO structVO = resVO.responseList.get(0);
					Map<String, Map> data = (Map) structVO.returnValue.get(0);
					if ("getParentTreeValues".equals(actionType)) {
						pnodes = new TreeParentNodeListVO();
						Map dataM = data.get("parenttreelist");
						pnodes.setAttributes(dataM);
					} else {
						childnodes = new ChildNodeListVO();
						List<WAParameter> params = action.getParams();
						for (WAParameter parameter : params) {
							// Stops at the first pnodeid parameter; if there is none, pid stays
							// the empty string.
							if ("pnodeid".equals(parameter.key)) {
								pid = ((WAParameterStr) parameter).value;
								break;
							}
						}
						Map dataM = data.get("childtreelist");
						childnodes.setAttributes(dataM);
					}
				} catch (Exception e) {
					partExceptionvo.getMessageList()
							.add(actionType + " ");
					e.printStackTrace();
				}
			} else {// flag不为0
				String errorDesc;
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					// With no response object at all, the message is the action type followed by
					// the localized no-data text.
					errorDesc = actionType
							+ context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
		if (pnodes != null) {
			dataMap.put("pnodes", pnodes);
		}
		if(childnodes != null){
			dataMap.put("childnodes", childnodes);
			dataMap.put("pid", pid);
		}
		// If nothing parsed, server-flag errors win over parse errors; if both lists are empty, no
		// message is posted at all.
		if (dataMap.get("childnodes") == null&&dataMap.get("pnodes") == null) {// no
																	// success
			if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
				dataMap.put("flagexception", flagpartExceptionvo);
				handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED,
						dataMap));

			} else if (partExceptionvo.getMessageList().size() != 0) {
				dataMap.put("exception", partExceptionvo);
				handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
			}

		} else {// success
			// One parsed action is enough for OK, and errors from other actions in the same
			// request are then dropped.
			handler.sendMessage(makeMessage(OK, dataMap));
		}
	}

	@Override
	public void onRequestFailed(int code) {
		// Uses -10 as what, puts the failure code in arg1 and sends a null payload.
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}

}
