/*
 * Fetches a page of form list data, or a batch of values for fields that refer to other forms,
 * from the WA servlet, and posts the parsed FormListDataVO to a Handler. Both requests use the
 * action type "getCFList" but travel under different component ids. onRequested parses whichever
 * component it finds in the same way, reading the "formlistdata" key.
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
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.FormListDataVO;
import wa.android.crm.commonform.data.ReferToItemVO;
import wa.android.yonyoucrm.R;

public class CFListProvider extends wa.android.libs.commonform.dataprovider.WAVORequester {

	public CFListProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public CFListProvider(BaseActivity content, Handler handler, int msgId) {
		super(content, handler, msgId);
	}

	public static final int MSG_CHANNEL_FAILED = -1;
	/**
	 * 0, 4 and 5 equal the codes onRequested posts for success, parse failure and server-reported
	 * failure.
	 */
	public final int OK = 0;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;

	/**
	 * Pages through forms 25 at a time starting at startline. This request goes under "WA00049",
	 * which onRequested reads when "WA00038" is absent.
	 */
	public void getCFList(String visitid, String workitemid, String startline) {
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("getCFList");
		actionVO.addPar("visitid", visitid);
		actionVO.addPar("workitemid", workitemid);
		actionVO.addPar("startline", startline);
		actionVO.addPar("count", "25");
		// Uses the request overload that takes a component id and a single action instead of a
		// built WARequestVO.
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA,
				"WA00049", actionVO, this);
	}
	/**
	 * 批量获取表单内引用表单的值
	 * @param referToItemList
	 */
	public void getBatchReferRelatedValues(List<ReferToItemVO> referToItemList){
		// Same action type as getCFList, so the response goes through the same parsing branch in
		// onRequested.
		WAReqActionVO actionVO1 = WAReqActionVO
				.createCommonActionVO("getCFList");
		
		WAParValueList  referToItemDetailList = new WAParValueList(); 
		// 每张表单一个 walistvo
		for(ReferToItemVO vo:referToItemList){
		// Null entries are skipped, so the group can hold fewer items than the input list, or none
		// at all.
		if(vo == null)
			continue;
		WAParValueList relatedpathlistP = new WAParValueList();//表单详细信息
		//每张表单下的字段一个 waparvalue
		for(String id:vo.getRelatedpathlist())
			relatedpathlistP.addString(id);
		// Each entry nests the item's itemkey, referto, pkvalue and its string list of related
		// paths one level down, as a field named "refertoitemlist" inside the group of the same
		// name.
		WAParValueVO referToItemVO = new WAParValueVO();
		 WAParValueVO referToItemDetail = new WAParValueVO();//表项
		referToItemVO.addField("itemkey", vo.getItemkey());
		referToItemVO.addField("referto", vo.getReferto());
		referToItemVO.addField("pkvalue", vo.getPkvalue());
		referToItemVO.addField("relatedpathlist", relatedpathlistP);

		referToItemDetail.addField("refertoitemlist", referToItemVO);//表单信息
		referToItemDetailList.addItem(referToItemDetail);
		}
		WAParameterExt parameter = new WAParameterExt();
		parameter = WAParameterExt.newWAParameterGroup("refertoitemlist",
				referToItemDetailList);
		actionVO1.addPar(parameter);
		// Sent under "WA00038", which onRequested checks before falling back to "WA00049".
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA,
				"WA00038", actionVO1, this);
		
	}

	@Override
	public void onRequested(WARequestVO vo) {
		// 按componentID获取list

		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00038") != null ? vo
				.getReqComponentVO("WA00038").actionList : vo
				.getReqComponentVO("WA00049").actionList;
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// 用来存放异常的信息
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();

		FormListDataVO rra = null;

		// If several getCFList actions succeed, the last one parsed replaces rra; other action
		// types are ignored.
		for (WAReqActionVO action : listAction) {

			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();

			if (resVO.flag == 0) {
				try {
					WAResStructVO structVO = resVO.responseList
							.get(0);

					if (actionType.equals("getCFList")) {
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue
								.get(0);
						rra = new FormListDataVO();
						Map dataM = data
								.get("formlistdata");
						rra.setAttributes(dataM);
					}

				} catch (Exception e) {
					// A missing response struct or a return value that is not a map lands here and
					// records the action type.
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
				}
			} else {
				String errorDesc;
				if (resVO != null)
					errorDesc = resVO.desc;
				else
					errorDesc = actionType
							+ context.getString(R.string.noDataReturn);
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}// end for
		if (rra != null)
			dataMap.put("formlistdata", rra);
		// dataMap can only hold "formlistdata" at this point, so size 1 means the list parsed and
		// success wins over any errors. With nothing parsed and no errors recorded, no message is
		// posted.
		if (dataMap.size() == 1) {
			handler.sendMessage(makeMessage(0, dataMap));
		} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(
					5, dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(4,
					dataMap));
		}
	}

	/**
	 * Channel-level failure: posts code -10 with no data and the failure code in arg1.
	 */
	@Override
	public void onRequestFailed(int code) {
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}
}
