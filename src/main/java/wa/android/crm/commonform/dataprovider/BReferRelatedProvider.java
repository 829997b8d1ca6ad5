/*
 * Fetches the values that chosen refers fill into their related fields, either for a single line
 * or for several body lines in one request. For several lines, the map is kept so that a failed
 * multi reply can be retried as the line "0" request alone. onRequested reads the reply as a
 * MultiBatchRelateValue or a BatchRelatedValue, depending on the action. It then tells the
 * handler, under "isMultiBodyRow", which of the two arrived, and files the value under the
 * matching key.
 */
package wa.android.crm.commonform.dataprovider;

import static wa.android.libs.commonform.dataprovider.BReferRelatedProvider.toParList;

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
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.BatchRelatedValue;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.MultiBatchRelateValue;
import wa.android.crm.commonform.data.ReferToItemVO;

/**
 * Fetches the values that chosen refers bring into their related fields, for one form line
 * (getBatchReferRelatedValues) or for several body lines at once (getMultiBatchReferRelatedValues).
 * Replies: 0 with "batchrelatedvalue" or "multibatchrelatedvalue" and "isMultiBodyRow", 4 with
 * "exception", 5 with "flagexception". Same protocol as marketingcam's BReferRelatedProviderFrag.
 */
public class BReferRelatedProvider extends wa.android.libs.commonform.dataprovider.WAVORequester {
	public final int OK = 0;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;
	private static final String COMPONENT = "WA00049";
	private static final String SINGLE = "getBatchReferRelatedValues";
	private static final String MULTI = "getMultiRowsReferRelatedValues";
	/**
	 * Set by getMultiBatchReferRelatedValues and never cleared. It is read only when a multi reply
	 * fails.
	 */
	private Map<String, List<ReferToItemVO>> multiMap;

	public BReferRelatedProvider(BaseActivity context, Handler handler) {
		super(context, handler, 100);
	}

	public void getBatchReferRelatedValues(List<ReferToItemVO> referToItemList) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(SINGLE);
		// The whole list goes in one parameter group named "refertoitemlist".
		actionVO.addPar(WAParameterExt.newWAParameterGroup("refertoitemlist", toParList(referToItemList)));
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
				COMPONENT, actionVO, this);
	}

	/** map: body line index ("0", "1", ...) -> the refers of that line. */
	public void getMultiBatchReferRelatedValues(Map<String, List<ReferToItemVO>> map) {
		// Kept before the request is sent, because onRequested may need it to fall back to the
		// single-line request.
		multiMap = map;
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(MULTI);
		WAParValueList rows = new WAParValueList();
		// Lines are looked up by the strings "0" to size-1, so the keys must be exactly those
		// numbers. Example: keys "0" and "1" give two rows, with sectionNumber "0" and "1".
		for (int i = 0; i < map.size(); i++) {
			WAParValueVO rowValue = new WAParValueVO();
			rowValue.addField("sectionNumber", String.valueOf(i));
			rowValue.addField("refertoItemlist", toParList(map.get(String.valueOf(i))));
			rows.addItem(rowValue);
		}
		actionVO.addPar(WAParameterExt.newWAParameterGroup("refertoRowlist", rows));
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
				COMPONENT, actionVO, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		// A flag of -1 on the multi action sends a new single-line request and returns, so the
		// handler gets nothing for the failed reply. The new reply comes back through this method
		// and has no multi action, so the fallback cannot repeat.
		for (WAReqActionVO action : vo.getReqComponentVO(COMPONENT).actionList) {
			WAResActionVO resVO = action.resActionVO;
			// a server that cannot fill several lines at once is asked for the first line alone
			if (resVO != null && resVO.flag == -1 && MULTI.equals(action.getActiontype()) && multiMap != null) {
				getBatchReferRelatedValues(multiMap.get("0"));
				return;
			}
		}
		// Both collectors are filled by readAnswer and then passed on to sendAnswer with the
		// value.
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		Object value = readAnswer(vo, COMPONENT, new AnswerReader() {
			@Override
			public Object read(String actionType, Map data) {
				if (MULTI.equals(actionType)) {
					MultiBatchRelateValue mrra = new MultiBatchRelateValue();
					// A multi reply is read from "batchrelatedrow", not from "batchrelatedvalue".
					mrra.setAttribute((Map) data.get("batchrelatedrow"));
					return mrra;
				}
				BatchRelatedValue rra = new BatchRelatedValue();
				rra.setAttributes((Map) data.get("batchrelatedvalue"));
				return rra;
			}
		}, partExceptionvo, flagpartExceptionvo);
		// A null value counts as not multi, so it is filed under "batchrelatedvalue".
		boolean multi = value instanceof MultiBatchRelateValue;
		Map dataMap = new HashMap();
		// "isMultiBodyRow" is set only when a value was read, so the handler finds no flag when
		// the reply gave nothing.
		if (value != null) {
			dataMap.put("isMultiBodyRow", multi);
		}
		sendAnswer(dataMap, multi ? "multibatchrelatedvalue" : "batchrelatedvalue", value,
				partExceptionvo, flagpartExceptionvo, false);
	}

	@Override
	public void onRequestFailed(int errorCode) {
		// Network failures reach the handler as message -10, with the error code in arg1.
		Message msg = makeMessage(-10, null);
		msg.arg1 = errorCode;
		handler.sendMessage(msg);
	}
}
