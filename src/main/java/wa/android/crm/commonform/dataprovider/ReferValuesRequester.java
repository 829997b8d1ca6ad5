/*
 * Fetches one page of selectable values for a reference field and passes them to the caller's
 * Handler. The boolean constructor chooses between the plain and the filtered action.
 * getReferValues stores the action type and component id in fields that onRequested reads later.
 * Each request asks for 25 rows starting at the given line, with optional relation formulas sent
 * as a "submitfilter" group. onRequested turns the "archivelist" map into an ArchiveListVO and
 * sends OK, or an error message.
 */
package wa.android.crm.commonform.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.ArchiveListVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.RelateFomula;
import wa.android.yonyoucrm.R;

public class ReferValuesRequester extends wa.android.libs.commonform.dataprovider.WAVORequester {
	public final static int MSG_CHANNEL_FAILED = -1;
	public final int OK = 0;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;
	/**
	 * Set only by the boolean constructor; false with the other two. When true, requests use
	 * "getReferValuesWithFilters" instead of "getReferValues".
	 */
	private boolean withFilter;
	private String actionType;
	/**
	 * Written by getReferValues and read back in onRequested, so it must be set by a request
	 * before its response arrives.
	 */
	private String commid;

	public ReferValuesRequester(BaseActivity context, Handler handler) {
		super(context, handler, 100);
	}

	public ReferValuesRequester(BaseActivity context, Handler handler,
			int msg_channel_failed) {
		super(context, handler, msg_channel_failed);
	}

	public ReferValuesRequester(BaseActivity context, Handler handler,
			boolean isOrder) {
		super(context, handler, 100);
		this.withFilter = isOrder;
	}

	/**
	 * pageIndex is sent as "startline" with paging on and a fixed count of 25. A null orgid is
	 * sent as an empty string. The other strings are passed unchanged.
	 */
	public void getReferValues(String orgid, String referTo, String condition,
			String pageIndex, List<RelateFomula> rlist) {
		if (withFilter) {
			actionType = "getReferValuesWithFilters";
		} else {
			actionType = "getReferValues";
		}
		commid = "WA00049";
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		actionVO.addPar("condition", condition);
		actionVO.addPar("orgid", (orgid == null) ? "" : orgid);
		actionVO.addPar("referto", referTo);
		actionVO.addPar("startline", pageIndex);
		actionVO.addPar("ispaging", "Y");
		actionVO.addPar("count", "25");

		/* 关联公式作为过滤条件提交 */
		WAParValueList pvlist = new WAParValueList();
		// A null rlist still sends the "submitfilter" group, only empty. Each formula adds one
		// entry with its rfkey, rfvalue and position.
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
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, commid, actionVO, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO(commid).actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		ArchiveListVO archiveList = null;

		// The last action whose result parses is the one whose archive list is kept.
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			if (resVO.flag == 0) {
				try {

					WAResStructVO structVO = resVO.responseList.get(0);
					// The page is read from the first response struct's first return value, under
					// the key "archivelist". Any failure while reading it is caught below and
					// recorded by action type.
					Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
					archiveList = new ArchiveListVO();
					Map dataM = data.get("archivelist");
					archiveList.setAttributes(dataM);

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
							+ context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}

		if (archiveList != null) {
			dataMap.put("inventory", archiveList);
		}

		// Only "inventory" can be in the map at this point, so a size of 1 means a list was
		// parsed. It is sent as OK (0) even if other actions failed. Without it, server errors (5)
		// take precedence over parse errors (4).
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
	public void onRequestFailed(int result) {
		// A transport failure becomes message what -10 with the failure code in arg1.
		Message msg = makeMessage(-10, null);
		msg.arg1 = result;
		handler.sendMessage(msg);
	}

	/* 操作 */
	protected String getDefedActionType() {
		return "getReferInventoryValues";
	}

	/* 获取返回参数返回值名称 */
	protected String getDefedKeyOfDataList() {
		return "inventorylist";
	}
}
