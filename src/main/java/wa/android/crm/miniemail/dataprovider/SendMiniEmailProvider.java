/*
 * Sends one composed mini-mail, with its attachments and GPS points, as a single sendYYMiniMail
 * action under WA00049 and reports the result to the caller's Handler. sendMiniMail flattens the
 * SendMiniMailVO into plain parameters plus two grouped parameter lists. onRequested then reduces
 * the reply either to a success map under the key sucess or to a list of error texts.
 */
package wa.android.crm.miniemail.dataprovider;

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
import wa.android.nc631.message.data.AttachmentVO;
import wa.android.nc631.message.data.GpsInfoVO;
import wa.android.nc631.message.data.SendMiniMailVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.yonyoucrm.R;

public class SendMiniEmailProvider extends WAVORequester {

	public static final int MSG_CHANNEL_FAILED = -1;
	/**
	 * Success is code 6 here, not 0, while failures reuse code 5, as in the receive provider.
	 */
	public final int MSG_CHANNEL_OK = 6;
	private final int FLAG_PART_ACTION_FAILED = 5;

	public SendMiniEmailProvider(BaseActivity content,
			Handler handler) {
		super(content, handler,100);
	}
	public SendMiniEmailProvider(BaseActivity content,
			Handler handler, int thhcvoproviderid) {
		super(content, handler,thhcvoproviderid);
	}
	/**
	 * mail must be non-null, because its getters are called without a check.
	 */
	public void sendMiniMail(String url,SendMiniMailVO mail) {
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO("sendYYMiniMail");
		actionVO1.addPar("content", mail.getContent());
		actionVO1.addPar("maclientid", mail.getMaclientid());
		actionVO1.addPar("messageid", mail.getMessageid());
		actionVO1.addPar("messagetype", mail.getMessagetype());
		actionVO1.addPar("recipients", mail.getRecipients());
		actionVO1.addPar("sendtype", mail.getSendtype());
		// Each attachment becomes one item with name, id (taken from the file id) and content
		// fields; a null attachment list still sends an empty attachmentlist group.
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
		WAParameterExt waExt = WAParameterExt.newWAParameterGroup("attachmentlist",assistantList);
		actionVO1.addPar(waExt);
		
		// GPS points follow the same pattern, with longitude, latitude and elevation per item, and
		// an empty gpsinfo group when the list is null.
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
		WAParameterExt waParaGPS=WAParameterExt.newWAParameterGroup("gpsinfo", gpsList);
		actionVO1.addPar(waParaGPS);
				
		waARequestVO.addWAActionVO("WA00049", actionVO1);
		request(url, waARequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		Map dataMap = null;
		dataMap = new HashMap();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// A reply with flag 0 stores its desc under the key sucess, so the map counts as
			// success even when that desc is null.
			if(resVO != null){
				if(resVO.flag == 0){
					dataMap.put("sucess", resVO.desc);
				}else{
					String errorDesc = "";
					// A null desc becomes an empty string, so the error list never holds null.
					if(resVO.desc == null){
						errorDesc = "";
					}else{
						errorDesc = resVO.desc;
					}
					flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				}
			}else{
				// A missing reply is reported with only the no-data resource text, without the
				// action name that the receive provider adds.
				String errorDesc = context.getResources().getString(R.string.noDataReturn);
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
		// A stored success takes priority over any error; if the action list is empty, no message
		// is sent at all.
		if (dataMap.size() != 0){
			handler.sendMessage(makeMessage(MSG_CHANNEL_OK, dataMap));
		}
		else if (flagpartExceptionvo.getFlagmessageList().size() != 0){
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		}
	}
	@Override
	public void onRequestFailed(int requestStatusCode) {

		// A transport failure is sent as code -10, with the status in arg1, the same as in the
		// other providers.
		Message msg = makeMessage(-10, null);
		msg.arg1 = requestStatusCode;
		handler.sendMessage(msg);
	}
}
