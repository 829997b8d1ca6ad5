/*
 * Sends single attachment actions under component "WA00049": fetching one attachment's details,
 * deleting an attachment, or requesting a picture zip list. onRequested acts on the first
 * successful action by its type and stops. A zip list or attachment detail is sent to the handler
 * with code 666, and a deletion with an empty message of code 3. Failed actions are collected as
 * server-side or parsing failures and reported with codes 5 or 4. The down field only picks
 * between codes OK and 100 on the map path after the loop.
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
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.Attachment;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.ZipAttachmentListVO;
import wa.android.libs.commonform.data.ZipPicItemVO;
import wa.android.yonyoucrm.R;

public class CFAttachProvider extends wa.android.libs.commonform.dataprovider.WAVORequester {
	public static final int MSG_CHANNEL_FAILED = -1;
	public final int OK = 2;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;
	/**
	 * Set before each fetch and read in onRequested, so it reflects the last fetch started on this
	 * provider.
	 */
	private boolean down = false;

	public CFAttachProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public CFAttachProvider(BaseActivity content, Handler handler, int action) {
		super(content, handler, action);
	}

	public void getCFAttachment(String fileid, String downflag, String type) {
		down = false;
		downAtt(fileid, type);
	}

	public void downCFAttachment(String fileid, String downflag, String type) {
		down = true;
		downAtt(fileid, type);
	}

	/**
	 * Both fetch entry points end here; downflag is always sent as "1" and type is passed through
	 * unchanged.
	 */
	private void downAtt(String fileid, String type) {
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("getAttachment");
		String downflag = "1";
		actionVO.addPar("fileid", fileid);
		actionVO.addPar("downflag", downflag);
		actionVO.addPar("type", type);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA,
				"WA00049", actionVO, this);
	}

	/**
	 * gpsinfo must not be null, since its parameters are added without a check.
	 */
	public void deleateAttachment(String objId, String attId, String orgid,
			String clientid, GpsInfoVO gpsinfo) {
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("delAttachment");
		actionVO.addPar("orgid", orgid);
		actionVO.addPar("clientid", clientid);
		actionVO.addPar("objectid", objId);
		actionVO.addPar("id", attId);
		actionVO.addPar(gpsinfo.getParams("gpslocation"));
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA,
				"WA00049", actionVO, this);
	}

	/**
	 * funinfo must hold at least one element; only the first is sent, under "funinfo".
	 */
	public void getPicZipList(String id, List<ZipPicItemVO> items,
			List<FunInfoVO> funinfo, List<ParamItem> plist) {
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("getPicZipList");
		actionVO.addPar("id", id);
		actionVO.addPar(ZipPicItemVO.getListParams("itemlist", items));
		actionVO.addPar((funinfo.get(0)).getParams("funinfo"));
		actionVO.addPar((ParamItem.getListParams("paramlist", plist)));
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA,
				"WA00049", actionVO, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo
				.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		Attachment att = null;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			if (resVO != null && resVO.flag == 0) {
				// A zip-list reply is parsed from the first return value and sent at once with
				// code 666, ending the method even if other actions remain.
				if (actionType.equals("getPicZipList")) {
					WAResStructVO structVO = (resVO.responseList).get(0);
					Map data = (Map) structVO.returnValue.get(0);
					ZipAttachmentListVO zipvo = new ZipAttachmentListVO();
					zipvo.setAttributes(data);
					handler.sendMessage(makeMessage(666, zipvo));
					return;
				}
				// 删除附件
				if (actionType.equals("delAttachment")) {
					// A successful delete sends only the code 3, with no payload.
					handler.sendEmptyMessage(3);
					return;
				}
				// 附件详情
				try {
					WAResStructVO structVO = (resVO.responseList).get(0);
					Map<String, Map> data = (Map) structVO.returnValue.get(0);
					att = new Attachment();
					Map dataM = data.get("attachmentdetail");
					att.setAttributes(dataM);
					handler.sendMessage(makeMessage(666, att));
					return;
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
		// Reached only when no action returned early above.
		if (att != null) {
			dataMap.put("attment", att);
		}
		// dataMap holds one entry only when att is set; then down picks code 100 after
		// downCFAttachment and OK (2) after getCFAttachment. Otherwise flag failures come before
		// parsing failures, and with neither no message is sent.
		if (dataMap.size() == 1) {
			if (down) {
				handler.sendMessage(makeMessage(100, dataMap));
			} else {
				handler.sendMessage(makeMessage(OK, dataMap));
			}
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
