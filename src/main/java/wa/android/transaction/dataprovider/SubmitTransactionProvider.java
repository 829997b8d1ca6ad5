/*
 * Sends a user's submission, either a new transaction or an approval opinion on an existing one,
 * to the server as one action carrying a "submitdata" parameter group, and reports the result
 * through the handler. Both submit methods read only the first SubmitDataVO. They flatten its
 * text, attachments and first GPS entry into nested field lists and post to the saved login URL
 * plus /servlet/waservlet. onRequested then scans the reply and sends code 8 if any action
 * succeeded, or 5 with the collected failure texts otherwise.
 */
package wa.android.transaction.dataprovider;

import wa.android.libs.commonform.dataprovider.WAVORequester;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.app.transaction.R;
import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.nc631.message.data.AttachmentVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.transaction.data.GpsInfoVO;
import wa.android.transaction.data.SubmitDataListVO;
import wa.android.transaction.data.SubmitDataVO;

public class SubmitTransactionProvider extends WAVORequester {
	public final int MSG_CHANNEL_OK = 8;
	public static final int MSG_CHANNEL_FAILED = -1;
	private final int FLAG_PART_ACTION_FAILED = 5;
	
   /**
    * The tag is passed straight to the base requester; there is no default constructor here.
    */
   public SubmitTransactionProvider(BaseActivity context, Handler handler,int i) {
	super(context, handler,i);
}

public void submitSourceTransaction(SubmitDataListVO submitDataListVO) {
	// Precondition: the submit list holds at least one entry; later entries are ignored.
	SubmitDataVO submitData = submitDataListVO.getSubmitlist().get(0);
	WARequestVO waARequestVO = new WARequestVO(this);
	WAReqActionVO actionVO1 = WAReqActionVO
			.createCommonActionVO("submitSourceTransaction");
	WAParValueVO reqlist = new WAParValueVO();
	reqlist.addField("text", submitData.getContent());
	// Each recipient becomes its own {id} item; a null recipient list still sends an empty
	// unitlist.
	WAParValueList unitlist = new WAParValueList();
	if (submitData.getRecipients() != null) {
		for (String id : submitData.getRecipients()) {
			WAParValueVO idparam = new WAParValueVO();
			idparam.addField("id", id);
			unitlist.addItem(idparam);
		}
	}
	reqlist.addField("unitlist", unitlist);

	WAParValueList assistantList = new WAParValueList();
	if (submitData.getAttachmentlist() != null) {
		for (AttachmentVO attvo : submitData.getAttachmentlist()) {
			WAParValueVO taskdetail = new WAParValueVO();

			taskdetail.addField("name", attvo.getName());
			// Size is the content length divided by 1024 with integer division, so 5000 characters
			// give "4" and anything under 1024 gives "0". The content must be non-null or this
			// line throws.
			taskdetail.addField("size", "" + attvo.getAttachmentcontent().length()/1024);
			taskdetail.addField("content", attvo.getAttachmentcontent());
			assistantList.addItem(taskdetail);

		}
	}
	reqlist.addField("filelist", assistantList);

	// The gpsinfo group is added only when the submit data has a GPS entry and carries the first
	// one; GpsInfoVO holds no address, so that field stays empty.
	if(submitData.getGpsinfolist() != null && !submitData.getGpsinfolist().isEmpty()){
		GpsInfoVO gps = submitData.getGpsinfolist().get(0);
		WAParValueVO gpsinfoVO = new WAParValueVO();
		gpsinfoVO.addField("jlongitude", gps.getJlongitude());
		gpsinfoVO.addField("wlatitude", gps.getWlatitude());
		gpsinfoVO.addField("helevation", gps.getHelevation());
		gpsinfoVO.addField("address", "");
		reqlist.addField("gpsinfo", gpsinfoVO);
	}
	List<WAParValueVO> reqlistT = new ArrayList<WAParValueVO>();
	reqlistT.add(reqlist);

	// Only the single group built above is attached, so every field so far hangs under the
	// submitdata name.
	WAParameterExt reqlistExt = WAParameterExt.newWAParameterGroup("submitdata", reqlist);
	actionVO1.addPar(reqlistExt);
	waARequestVO.addWAActionVO("WA00047", actionVO1);

	// The endpoint comes from the saved login configuration, not from a caller argument.
	request(SavedLoginConfig.getInstance(context).getUrl()
			+ "/servlet/waservlet", waARequestVO);

}

// 提交审批意见
public void submitFeedbackTransaction(SubmitDataListVO submitDataListVO,
		String id, String historyid) {
	// Same precondition as above: the first submit entry is the only one read.
	SubmitDataVO submitData = submitDataListVO.getSubmitlist().get(0);
	WARequestVO waARequestVO = new WARequestVO(this);
	WAReqActionVO actionVO1 = WAReqActionVO
			.createCommonActionVO("submitAcceptTransaction");

	// Unlike a new submission, no recipient list is sent; the target is named by id and historyid
	// instead.
	WAParValueVO reqlist = new WAParValueVO();
	reqlist.addField("text", submitData.getContent());

	WAParValueList assistantList = new WAParValueList();
	if (submitData.getAttachmentlist() != null) {
		for (AttachmentVO attvo : submitData.getAttachmentlist()) {
			WAParValueVO taskdetail = new WAParValueVO();
			taskdetail.addField("name", attvo.getName());
			taskdetail.addField("size", "12");
			taskdetail.addField("content", attvo.getAttachmentcontent());
			assistantList.addItem(taskdetail);
		}
	}
	reqlist.addField("filelist", assistantList);

    if (submitData.getGpsinfolist() != null && !submitData.getGpsinfolist().isEmpty()) {
		GpsInfoVO gps = submitData.getGpsinfolist().get(0);
		WAParValueVO gpsinfoVO = new WAParValueVO();
		gpsinfoVO.addField("jlongitude", gps.getJlongitude());
		gpsinfoVO.addField("wlatitude", gps.getWlatitude());
		gpsinfoVO.addField("helevation", gps.getHelevation());
		gpsinfoVO.addField("address", "");
		reqlist.addField("gpsinfo", gpsinfoVO);
	}
    
	List<WAParValueVO> reqlistT = new ArrayList<WAParValueVO>();
	reqlistT.add(reqlist);

	WAParameterExt reqlistExt = WAParameterExt.newWAParameterGroup("submitdata", reqlist);
	actionVO1.addPar(reqlistExt);

	// id and historyid are plain parameters of the action, beside the group rather than inside it.
	actionVO1.addPar("id", id);
	actionVO1.addPar("historyid", historyid);

	waARequestVO.addWAActionVO("WA00047", actionVO1);

	request(SavedLoginConfig.getInstance(context).getUrl()
			+ "/servlet/waservlet", waARequestVO);

}
 @Override
	public void onRequested(WARequestVO vo) {
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO(); // 部分失败包装
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00047").actionList;
		Map dataMap = new HashMap();
		
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;

			if (resVO != null) {
				// A zero flag stores the server desc under the key "sucess" as spelled. With
				// several successful actions, the last one overwrites the earlier ones.
				if (resVO.flag == 0) {
					dataMap.put("sucess", resVO.desc);
				} else {
					flagpartExceptionvo.getFlagmessageList().add(resVO.desc);
				}
			}else{
				// A missing response records the no-data text alone, without the action name.
				String errorDesc = null;
				if(resVO == null) {

					errorDesc = context.getResources().getString(
									R.string.noDataReturn);
					flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				}				
			}
		}
		// Any success wins, so code 8 is sent even if other actions failed. With no actions at
		// all, neither branch runs and the handler receives nothing.
		if (dataMap.size() != 0)
			handler.sendMessage(makeMessage(MSG_CHANNEL_OK, dataMap));
		else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED,dataMap));
		}


	}
}
