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
import wa.android.crm.commonform.data.BatchRelatedValue;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.MultiBatchRelateValue;
import wa.android.crm.commonform.data.ReferToItemVO;
import wa.android.yonyoucrm.R;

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
	private Map<String, List<ReferToItemVO>> multiMap;

	public BReferRelatedProvider(BaseActivity context, Handler handler) {
		super(context, handler, 100);
	}

	public void getBatchReferRelatedValues(List<ReferToItemVO> referToItemList) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(SINGLE);
		actionVO.addPar(WAParameterExt.newWAParameterGroup("refertoitemlist", toParList(referToItemList)));
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
				COMPONENT, actionVO, this);
	}

	/** map: body line index ("0", "1", ...) -> the refers of that line. */
	public void getMultiBatchReferRelatedValues(Map<String, List<ReferToItemVO>> map) {
		multiMap = map;
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(MULTI);
		WAParValueList rows = new WAParValueList();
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

	private WAParValueList toParList(List<ReferToItemVO> referToItemList) {
		WAParValueList list = new WAParValueList();
		if (referToItemList == null) {
			return list;
		}
		for (ReferToItemVO refer : referToItemList) {
			if (refer == null) {
				continue;
			}
			WAParValueList paths = new WAParValueList();
			if (refer.getRelatedpathlist() != null) {
				for (String path : refer.getRelatedpathlist()) {
					paths.addString(path);
				}
			}
			WAParValueVO item = new WAParValueVO();
			item.addField("itemkey", refer.getItemkey());
			item.addField("referto", refer.getReferto());
			item.addField("pkvalue", refer.getPkvalue());
			item.addField("relatedpathlist", paths);
			list.addItem(item);
		}
		return list;
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO(COMPONENT).actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		BatchRelatedValue rra = null;
		MultiBatchRelateValue mrra = null;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			if (resVO != null && resVO.flag == 0) {
				try {
					WAResStructVO structVO = resVO.responseList.get(0);
					Map data = (Map) structVO.returnValue.get(0);
					if (MULTI.equals(actionType)) {
						mrra = new MultiBatchRelateValue();
						mrra.setAttribute((Map) data.get("batchrelatedrow"));
					} else {
						rra = new BatchRelatedValue();
						rra.setAttributes((Map) data.get("batchrelatedvalue"));
					}
				} catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
				}
			} else {
				// a server that cannot fill several lines at once is asked for the first line alone
				if (resVO != null && resVO.flag == -1 && MULTI.equals(actionType) && multiMap != null) {
					getBatchReferRelatedValues(multiMap.get("0"));
					return;
				}
				flagpartExceptionvo.getFlagmessageList().add(resVO != null ? resVO.desc
						: actionType + context.getString(R.string.noDataReturn));
			}
		}
		if (rra != null) {
			dataMap.put("isMultiBodyRow", false);
			dataMap.put("batchrelatedvalue", rra);
			handler.sendMessage(makeMessage(OK, dataMap));
		} else if (mrra != null) {
			dataMap.put("isMultiBodyRow", true);
			dataMap.put("multibatchrelatedvalue", mrra);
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
	public void onRequestFailed(int errorCode) {
		Message msg = makeMessage(-10, null);
		msg.arg1 = errorCode;
		handler.sendMessage(msg);
	}
}
