/*
 * Sends a mini mail as one request and reports the outcome to the caller's Handler. sendMiniMail
 * turns a SendMiniMailVO into a single sendYYMiniMail action under component WA00049 and passes it
 * to the inherited request(url, vo). The mail's attachments and GPS points are flattened into
 * parameter groups. The response comes back through onRequested, which reads the same WA00049
 * action list, or through onRequestFailed when the transport fails. Results reach the UI only as
 * Handler messages: 6 for success, 5 for flag errors and -10 for transport failures.
 */
package wa.android.nc631.message.dataprovider;

import wa.android.libs.commonform.data.ExceptionEncapsulationVO;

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
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.contacts.R;
import wa.android.nc631.message.data.AttachmentVO;
import wa.android.nc631.message.data.GpsInfoVO;
import wa.android.nc631.message.data.SendMiniMailVO;

/*
 * 发送邮件数据Provider
 * 
 */
public class SendMailProvider extends WAVORequester {

	/**
	 * 消息通道: 失败
	 */
	public static final int MSG_CHANNEL_FAILED = -1;

	/**
	 * 消息通道: 成功
	 */
	public final int MSG_CHANNEL_OK = 6;

	/**
	 * 消息通道: 部分成功
	 */
	private final int FLAG_PART_ACTION_FAILED = 5;

	/**
	 * Uses 100 as the message id when the caller gives none.
	 */
	public SendMailProvider(BaseActivity content,
			Handler handler) {
		super(content, handler, 100);
	}
	public SendMailProvider(BaseActivity content,
			Handler handler, int msgId) {
		super(content, handler, msgId);
	}

	/**
	 * 发送迷你邮件
	 */
	public void sendMiniMail(String url,SendMiniMailVO mail) {
		WARequestVO waARequestVO = new WARequestVO(this);

		WAReqActionVO actionVO1 = WAReqActionVO
				.createCommonActionVO("sendYYMiniMail");
		actionVO1.addPar("content", mail.getContent());
		actionVO1.addPar("maclientid", mail.getMaclientid());
		actionVO1.addPar("messageid", mail.getMessageid());
		actionVO1.addPar("messagetype", mail.getMessagetype());
		actionVO1.addPar("recipients", mail.getRecipients());
		actionVO1.addPar("sendtype", mail.getSendtype());
		// The attachmentlist group is added even when the mail has no attachments, so it may have
		// no items. Each item carries name, id and content.
		WAParValueList assistantList = new WAParValueList();
		if (mail.getAttachmentlist() != null) {
			for (AttachmentVO attvo : mail.getAttachmentlist()) {
				WAParValueVO taskdetail = new WAParValueVO();
				taskdetail.addField("name", attvo.getName());
				taskdetail.addField("id", attvo.getFileid());
				taskdetail.addField("content", attvo.getAttachmentcontent());
				assistantList.addItem(taskdetail);
			}
		}
		WAParameterExt waExt = WAParameterExt.newWAParameterGroup(
				"attachmentlist", assistantList);
		actionVO1.addPar(waExt);
		
		// GPS points follow the same pattern, so a null list still yields an empty gpsinfo group.
		WAParValueList gpsList = new WAParValueList();
		if (mail.getGpsinfolist() != null) {
			for (GpsInfoVO gpsvo : mail.getGpsinfolist()) {
				WAParValueVO gpsinfoVO = new WAParValueVO();
				gpsinfoVO.addField("jlongitude", gpsvo.getJlongitude());
				gpsinfoVO.addField("wlatitude", gpsvo.getWlatitude());
				gpsinfoVO.addField("helevation", gpsvo.getHelevation());
				gpsList.addItem(gpsinfoVO);
			}
		}
		WAParameterExt waParaGPS = WAParameterExt.newWAParameterGroup("gpsinfo", gpsList);
		actionVO1.addPar(waParaGPS);
		
		// onRequested reads results back under this same component code, so the two must change
		// together.
		waARequestVO.addWAActionVO("WA00049", actionVO1);
		request(url, waARequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();

		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			String errorDesc;

			// A non-null response with flag 0 counts as success and its desc goes under the key
			// sucess. A null response is a failure, recorded as the action type followed by the
			// noDataReturn text.
			if (resVO != null && resVO.flag == 0) {
				dataMap.put("sucess", resVO.desc);

			} else {
				// FLAG描述异常
				if (resVO != null) {
					errorDesc = resVO.desc;

				} else {
					errorDesc = actionType
							+ context.getResources().getString(
									R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}

		// Every success writes the same key, so size 1 means at least one action succeeded. With
		// the single send action, flag 0 gives code 6, and any other flag or a missing response
		// gives code 5 with the collected messages. An empty action list sends nothing.
		if (dataMap.size() == 1) {
			// 所有Action查询成功
			handler.sendMessage(makeMessage(MSG_CHANNEL_OK, dataMap));

		} else {
			if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
				// FLAG异常
				dataMap.put("flagexception", flagpartExceptionvo);
				handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
			}
		}
	}

	@Override
	public void onRequestFailed(int errorCode) {
		// A transport failure goes out as code -10 with no payload and the error code in arg1.
		Message msg = makeMessage(-10, null);
		msg.arg1 = errorCode;
		handler.sendMessage(msg);
	}

}
