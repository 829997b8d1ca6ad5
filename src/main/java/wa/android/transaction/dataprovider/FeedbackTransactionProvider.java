/*
 * Submits feedback on a transaction as one submitSourceTransaction action. The first SubmitDataVO
 * is packed into a "submitdata" parameter group holding text, a recipient list, a file list and an
 * optional location. The request goes to the servlet path under the URL saved at login.
 * onRequested sends code 6 if any action succeeded. Otherwise it sends MSG_CHANNEL_FAILED with the
 * last error text.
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
import wa.android.transaction.data.GpsInfoVO;
import wa.android.transaction.data.SubmitDataListVO;
import wa.android.transaction.data.SubmitDataVO;

public class FeedbackTransactionProvider extends WAVORequester {
	/**
	 * The success code is 6, distinct from the codes used by the other providers.
	 */
	public final int MSG_CHANNEL_OK = 6;
	
	public static final int MSG_CHANNEL_FAILED = -1;
	
	/** 部分失败提示 */
	private final int FLAG_PART_ACTION_FAILED = 5;	
	
	public FeedbackTransactionProvider(BaseActivity context, Handler handler, int msgId) {
		super(context, handler, msgId);
	}
	
	public void feedbackTransaction(SubmitDataListVO submitDataListVO){
		// Only the first submission in the list is sent; any further entries are ignored.
		SubmitDataVO submitData = submitDataListVO.getSubmitlist().get(0);
		
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO("submitSourceTransaction");
		WAParValueVO reqlist = new WAParValueVO();
		reqlist.addField("text", submitData.getContent());
		
		
		// Each recipient becomes one item holding a single "id" field. With no recipients, an
		// empty unitlist is still added.
		WAParValueList unitlist = new WAParValueList();
		if(submitData.getRecipients()!=null){
			for(String id : submitData.getRecipients()){
				WAParValueVO idparam = new WAParValueVO();
				idparam.addField("id", id);
				unitlist.addItem(idparam);
			}
		}
		
		reqlist.addField("unitlist", unitlist);
		
		// Each attachment becomes an item with its name, its content and a "size" field fixed at
		// "12". With no attachments, an empty filelist is still added.
		WAParValueList assistantList = new WAParValueList();
		if(submitData.getAttachmentlist()!=null){
			for(AttachmentVO attvo : submitData.getAttachmentlist()){
				WAParValueVO taskdetail = new WAParValueVO();
				taskdetail.addField("name", attvo.getName());
				taskdetail.addField("size", "12");
				taskdetail.addField("content", attvo.getAttachmentcontent());
				assistantList.addItem(taskdetail);
			}
		}
		
		reqlist.addField("filelist", assistantList);
		// The gpsinfo group carries the first supplied location; GpsInfoVO holds no address, so
		// that field stays empty.
		if(submitData.getGpsinfolist()!=null && !submitData.getGpsinfolist().isEmpty()){
			GpsInfoVO gps = submitData.getGpsinfolist().get(0);
			WAParValueVO gpsinfoVO = new WAParValueVO();
			gpsinfoVO.addField("jlongitude", gps.getJlongitude());
			gpsinfoVO.addField("wlatitude", gps.getWlatitude());
			gpsinfoVO.addField("helevation", gps.getHelevation());
			gpsinfoVO.addField("address", "");
			reqlist.addField("gpsinfo",gpsinfoVO);
		}
		
		List reqlistT = new ArrayList();
		reqlistT.add(reqlist);
		// The text, unitlist, filelist and optional gpsinfo fields all travel inside this one
		// "submitdata" group.
		WAParameterExt reqlistExt = WAParameterExt.newWAParameterGroup("submitdata", reqlist);
		actionVO1.addPar(reqlistExt);
		waARequestVO.addWAActionVO("WA00047", actionVO1);
		// The endpoint is the saved login URL with "/servlet/waservlet" appended, rather than a
		// URL passed in by the caller.
		request(SavedLoginConfig.getInstance(context).getUrl()+"/servlet/waservlet", waARequestVO);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00047").actionList;

		Map dataMap = new HashMap();
		String errorMsg = null;
		
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType=action.getActiontype();
			if (resVO != null){
				if(resVO.flag == 0) {
					// Success is stored under the key "sucess", spelled that way, holding the
					// server's desc.
					dataMap.put("sucess", resVO.desc);
				}else{
					if(resVO.desc!=null){
						// A later failure overwrites an earlier one. A null desc keeps the
						// previous message, so errorMsg can still be null when sent. For example,
						// a single reply with flag 1 and no desc sends {"error": null}.
						errorMsg = resVO.desc;
					}
				} 
			} else{
				// A missing reply uses only the localized no-data text, without the action name
				// that the other providers prefix.
				errorMsg = context.getResources().getString(R.string.noDataReturn);
			} 
		}
		
		// Success sends MSG_CHANNEL_OK; failed or empty responses send MSG_CHANNEL_FAILED with the
		// error text under "error".
		if(dataMap.size()!=0){
			handler.sendMessage(makeMessage(MSG_CHANNEL_OK, dataMap));
		}else{
			Map errMap = new HashMap();
			errMap.put("error", errorMsg);
			handler.sendMessage(makeMessage(MSG_CHANNEL_FAILED, errMap));
		}
	}
}
