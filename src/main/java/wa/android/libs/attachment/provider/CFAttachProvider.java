/*
 * Builds attachment requests (fetch one, list, delete, upload and a zip picture list) and sends
 * them to the WA servlet address, with this object as the callback. onRequested then walks the
 * returned actions for this component and reports the outcome to the handler as numbered messages.
 * Action names are looked up in the actions map by the key constants, except the zip list and
 * getAttachment names, which are literals. The only state kept between calls is the down flag:
 * downCFAttachment sets it, and the next single-attachment reply clears it.
 */
package wa.android.libs.attachment.provider;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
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
import wa.android.libs.baseclass.WAProvider;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.Attachment;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.CFAttachListVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.ZipAttachmentListVO;
import wa.android.libs.commonform.data.ZipPicItemVO;

/**
 * 附件provider
 */
public class CFAttachProvider extends WAProvider {

	/**
	 * Message code sent twice: as an empty message for each successful upload action, and with the
	 * attachment map for a fetched attachment.
	 */
	public final int OK = 12;
	/**
	 * Message code for a fetched attachment list.
	 */
	public final int ListOK = 0;

	/**
	 * These four constants are keys into the actions map, not the action names sent to the server.
	 */
	public static final String GETATTECHMENT = "getATT";// 得到附件
	public static final String GETATTLIST = "getATTList";// 得到附件列表
	public final static String UPLOAD = "uploadSEFile";
	public static final String DELETE = "delSEAttachment";
	private boolean down = false;

	public final static int MSG_CHANNEL_FAILED = -1;
	/**
	 * Message code for actions whose reply could not be parsed.
	 */
	public final int PART_ACTION_FAILED = 4;
	/**
	 * Message code for actions whose reply flag was not 0, or that had no reply at all.
	 */
	public final int FLAG_PART_ACTION_FAILED = 5;

	public CFAttachProvider(BaseActivity content, Handler handler) {
		// Uses message channel 100, component "WA00049" and an empty action map.
		super(content, handler, 100, "WA00049", new HashMap<String, String>());
	}

	public CFAttachProvider(BaseActivity content, Handler handler,
			int custMsgChannel, String componentID,
			Map<String, String> actions) {
		super(content, handler, custMsgChannel, componentID, actions);
	}

	public CFAttachProvider(BaseActivity content, Handler handler,
			String componentID, Map<String, String> actions) {
		super(content, handler, 100, componentID, actions);
	}

	/**
	 * The reply is parsed in the single-attachment branch of onRequested.
	 */
	public void getCFAttachment(String fileid, String downflag, String type) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actions
				.get(GETATTECHMENT));
		actionVO.addPar("fileid", fileid);
		actionVO.addPar("downflag", downflag);
		actionVO.addPar("type", type);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, componentID, actionVO, this);
	}

	public void downCFAttachment(String fileid, String downflag, String type) {
		// This flag is set here and cleared when the single-attachment reply is reported, so that
		// reply is reported with code 100 instead of OK and 2.
		this.down = true;
		getCFAttachment(fileid, downflag, type);
	}

	/**
	 * gpsinfo is dereferenced, so a null value throws before any request is sent.
	 */
	public void deleateAttachment(String objId, String attId, String orgid,
			String clientid, GpsInfoVO gpsinfo) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actions
				.get(DELETE));
		actionVO.addPar("orgid", orgid);
		actionVO.addPar("clientid", clientid);
		actionVO.addPar("objectid", objId);
		actionVO.addPar("id", attId);
		actionVO.addPar(gpsinfo.getParams("gpslocation"));
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, componentID, actionVO, this);
	}

	/**
	 * Unlike the other requests, this builds the WARequestVO itself and uses the request overload
	 * that takes it.
	 */
	public void getCFAttachList(String billid, String attachitemkey,
			String type, String itemtype, FunInfoVO funInfoVO) {

		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actions
				.get(GETATTLIST));
		actionVO.addPar("objectid", billid);
		// The list id is sent only when it is non-null and non-empty.
		if (attachitemkey != null && attachitemkey.length() > 0) {
			actionVO.addPar("attachlistid", attachitemkey);
		}
		actionVO.addPar("itemtype", itemtype);

		// The five FunInfoVO fields go into a one-item group named "funinfo", so funInfoVO must
		// not be null.
		WAParValueVO funInfoPar = new WAParValueVO();
		funInfoPar.addField("bnstype", funInfoVO.getBnstype());
		funInfoPar.addField("funcode", funInfoVO.getFuncode());
		funInfoPar.addField("orgid", funInfoVO.getOrgid());
		funInfoPar.addField("subbnstype", funInfoVO.getSubbnstype());
		funInfoPar.addField("winid", funInfoVO.getWinid());
		WAParValueList parList = new WAParValueList();
		parList.addItem(funInfoPar);
		WAParameterExt parameter = WAParameterExt.newWAParameterGroup(
				"funinfo", parList);

		actionVO.addPar(parameter);
		actionVO.addPar("type", type);

		waARequestVO.addWAActionVO(componentID, actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waARequestVO);

	}

	/**
	 * The action name here is a literal, and onRequested matches it with the same literal. Only
	 * the first FunInfoVO is sent, so the list must hold at least one item.
	 */
	public void getPicZipList(String id, List<ZipPicItemVO> items,
			List<FunInfoVO> funInfoVOs, List<ParamItem> paramItems) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getPicZipList");
		actionVO.addPar("id", id);
		actionVO.addPar(ZipPicItemVO.getListParams("itemlist", items));
		actionVO.addPar(funInfoVOs.get(0).getParams("funinfo"));
		actionVO.addPar(ParamItem.getListParams("paramlist", paramItems));
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, componentID, actionVO, this);
	}

	/**
	 * Always sends to component "WA00049" with downflag "1", whatever this provider's componentID
	 * is.
	 */
	private void downAtt(String fileid, String type) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getAttachment");
		String downflag = "1";
		actionVO.addPar("fileid", fileid);
		actionVO.addPar("downflag", downflag);
		actionVO.addPar("type", type);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO, this);
	}

	public void postFiles(String id, String orgid, GpsInfoVO gpsInfo,
			ArrayList<File> filelist, String timestamp) throws IOException {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actions
				.get(UPLOAD));

		// The timestamp argument is sent as the clientid.
		actionVO.addPar("clientid", timestamp);
		// orgid is left out when it is null, and the file list is left out when it is null or
		// empty.
		if (orgid != null) {
			actionVO.addPar("orgid", orgid);
		}
		actionVO.addPar("objectid", id);
		actionVO.addPar(gpsInfo.getParams("gpslocation"));

		if (filelist != null && filelist.size() > 0) {
			actionVO.addPar(AttachmentVO.getUploadParams("filelist", filelist));
		}
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, componentID, actionVO, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {

		// Only the actions for this provider's componentID are read.
		List<WAReqActionVO> listAction = vo.getReqComponentVO(componentID).actionList;
		Attachment att = null;
		// One map is reused for every message this call sends.
		Map dataMap = new HashMap();
		// Parse errors and failed flags are collected apart, because they are reported with
		// different codes.
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		CFAttachListVO attlist = null;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();

			// A null response is treated like a failed flag, so the fallback message below is built.
			if (resVO == null || resVO.flag != 0) {// 这个action成功返回 flag==0
				String errorDesc = "";
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = actionType
							+ context.getString(R.string.no_more_data);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				continue;
			}
			// An exception here is recorded for this action only, and the loop goes on to the next
			// action.
			try {

				if (actionType.equals("getPicZipList")) {
					// Assumes the first response struct holds a map as its first return value.
					WAResStructVO structVO = resVO.responseList.get(0);
					Map data = (Map) structVO.returnValue.get(0);
					ZipAttachmentListVO zipvo = new ZipAttachmentListVO();
					zipvo.setAttributes(data);

					// Returns at once, so any later actions in the same reply are skipped.
					handler.sendMessage(makeMessage(666, zipvo));
					return;

				} else if (action.getActiontype().equals(
						actions.get(GETATTLIST))) {

					WAResStructVO structVO = resVO.responseList.get(0);
					Map<String, Map> data = (Map) structVO.returnValue.get(0);
					attlist = new CFAttachListVO();
					Map dataM;
					// The list data sits under the "attachmentlist" key.
					dataM = data.get("attachmentlist");
					attlist.setAttributes(dataM);
				} else if (actionType.equals(actions.get(DELETE))) {
					dataMap.put("desc", resVO.desc);
					// Code 3 carries only the server's description text, and the loop stops here.
					handler.sendMessage(makeMessage(3, dataMap));
					return;

				} else if (action.getActiontype().equals(actions.get(GETATTECHMENT))) {
					WAResStructVO structVO = resVO.responseList.get(0);
					Map<String, Map> data = (Map) structVO.returnValue.get(0);
					att = new Attachment();
					Map dataM;
					// The attachment data sits under the "attachmentdetail" key.
					dataM = data.get("attachmentdetail");
					att.setAttributes(dataM);
				} else if (action.getActiontype().equals(actions.get(UPLOAD))) {
					// Upload success is reported right away with no data, and no result object is
					// set for it.
					handler.sendEmptyMessage(OK);
				}
			} catch (Exception e) {
				partExceptionvo.getMessageList().add(
						actionType
								+ context
										.getString(R.string.dataReadError));
				e.printStackTrace();
			}
		}

		// Only one outcome is reported, in this order: list, then attachment, then flag failures,
		// then parse errors. For example, a successful list together with one failed action sends
		// only code 0, and the failure text is dropped.
		if (attlist != null) {
			dataMap.put("attendattachlist", attlist);
			handler.sendMessage(makeMessage(ListOK, dataMap));
		} else if (att != null) {
			dataMap.put("attment", att);
			if (down) {
				down = false;
				handler.sendMessage(makeMessage(100, dataMap));
			} else {
				// Without the down flag, the same map is sent twice: first with OK (12), then with
				// code 2.
				handler.sendMessage(makeMessage(OK, dataMap));
				handler.sendMessage(makeMessage(2, dataMap));
			}
		} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));

		} else if (partExceptionvo.getMessageList().size() != 0) {// 读取服务器错误
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));

		}
	}

	@Override
	public void onRequestFailed(int error) {
		// Code -10 carries no object; the error number travels in arg1.
		Message msg = makeMessage(-10, null);
		msg.arg1 = error;
		handler.sendMessage(msg);
	}

}
