/*
 * Saves order form data through one "saveOrderData" action under component WA00043 and turns the
 * server reply into messages for the handler. request() packs the form fields, client, org,
 * confirm flag, GPS location and order identifiers into that action. It also stores the built
 * request, event theme and workitem name in fields before sending. onRequested() reads each
 * action's response: it parses a save result, asks for confirmation, collects errors, or hands off
 * to onRequestFailed(). onRequestFailed() uses the stored fields to cache the unsent request
 * locally, so request() must have run before it.
 */
package wa.android.crm.agentorder.dataprovider;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import wa.android.common.App;
import wa.android.common.activity.BaseActivity;
import wa.android.common.dialog.LoadingDialog;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.crm.agentorder.cache.CacheUti;
import wa.android.libs.commonform.data.CFSaveDataVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.SaveCFVOSuc;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.salesorder.R;

/**
 * 表单DasaProvider
 * 
 *
 */
public class CFOrderSaveDataRequester extends WAVORequester {
	/**
	 * Message codes sent to the handler; PART_ACTION_FAILED is also passed as the error code when
	 * onRequested() hands a negative flag to onRequestFailed().
	 */
	public static final int MSG_CHANNEL_FAILED = -1;
	public static final int OK =2;
	public static final int PART_ACTION_FAILED = 4;
	public static final int FLAG_PART_ACTION_FAILED = 8;
	public static final int NEED_COMFIRM = 102;
	/**
	 * The last request built by request(); onRequestFailed() serializes it to JSON for the cache,
	 * so it is null until request() has run.
	 */
	private WARequestVO requestVO;
	/**
	 * Together with workitemName, this decides the failure path: the request is cached only when
	 * both are non-null.
	 */
	private String eventTheme;
	private String workitemName;

	/**
	 * CFOrderSaveDataProvider : Http 功能对象
	 * @param context  : Activity
	 * @param handler  : 消息处理对象
	 * @param progress : 加载对话框
	 */
	public CFOrderSaveDataRequester(BaseActivity context,
			Handler handler, LoadingDialog progress) {
		super(context, handler, 100);
		// This dialog is dismissed only in the caching branch of onRequestFailed().
		this.progress = progress;
	}
	private LoadingDialog progress;
	
	/**
	 * 调取获保存数据的Provider前准备参数
	 * @param comfirm        是否要确认(1要,2 不要)
	 * @param orderId	     住表单orderidid
	 * @param bizId          业务id
	 * @param mainid         实体id
	 * @param orderType      订单类型
	 * @param gpsInfo        GPS信息
	 * @param saveData       表单原始数据
	 */
	public void request(String clientid, String comfirm, String orgid,
			String orderId, String bizId, String mainid ,String orderType,
			GpsInfoVO gpsInfo, CFSaveDataVO saveData,String eventTheme, String workitemName) {
		WARequestVO reqVO = new WARequestVO(this);

		WAReqActionVO commonAction = WAReqActionVO
				.createCommonActionVO("saveOrderData");
		reqVO.addWAActionVO("WA00043", commonAction);

		// The form's fields go in as one parameter group, ahead of the single-value parameters
		// added below.
		WAParameterExt formParams = saveData.toSaveCFList();
		
		commonAction.addPar(formParams);

		commonAction.addPar("clientid", clientid);
		commonAction.addPar("orgid", orgid);
		commonAction.addPar("iscomfirm", comfirm);
		// GPS info is added as its own parameter under the name "gpslocation".
		commonAction.addPar(gpsInfo.getParams("gpslocation"));

		commonAction.addPar("orderid", orderId);
		// The business id is sent under the key "workitemid".
		commonAction.addPar("workitemid",
				bizId);
		commonAction.addPar("mainid", mainid);
		commonAction.addPar("ordertype",
				orderType);
		// These are stored before sending so that a failure callback for this call sees this
		// call's request and names; a later call overwrites them.
		this.requestVO = reqVO;
		this.eventTheme = eventTheme;
		this.workitemName = workitemName;
		request(CommonServers.getServerAddress(context)+CommonServers.SERVER_SERVLET_WA, reqVO);
	}

	@Override
	public void onRequested(WARequestVO requestVO) {
		// Only actions under component WA00043 are read, which matches the single action added by
		// request().
		List<WAReqActionVO> listAction = requestVO
				.getReqComponentVO("WA00043").actionList;
		Map dataMap = new HashMap();

		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();

		SaveCFVOSuc rra = null;

		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;

			String actionType = action.getActiontype();
			if (resVO != null && resVO.flag == 0) {
				try {
					// Expects the first response struct's first return value to be a map holding
					// "saveformdata". Any exception here, such as an empty list or a bad cast, is
					// recorded as the action type plus a space.
					WAResStructVO structVO = resVO.responseList.get(0);
					Map data = (Map) structVO.returnValue.get(0);
					rra = new SaveCFVOSuc();
					rra.setAttributes((Map) data
							.get("saveformdata"));
				} catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
				}

			} else if (resVO != null && resVO.flag == 2) {
				// Flag 2 means the server wants confirmation: the description goes out as the
				// message object, and the loop goes on without a result.
				handler.sendMessage(handler.obtainMessage(NEED_COMFIRM,
						resVO.desc));
			} else if (resVO != null && resVO.flag < 0) {
				// A negative flag stops processing at once, so this method sends no OK or error
				// message of its own.
				onRequestFailed(CFOrderSaveDataRequester.PART_ACTION_FAILED);
				return;
			} else {
				// Reached for a missing response or any other flag, such as 1. The text is the
				// server description, or the action type followed by the noDataReturn string when
				// there is no response.
				String errorDesc = null;
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = new StringBuilder(actionType).append(
							context.getResources().getString(
									R.string.noDataReturn)).toString();
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}

		if(rra!=null){
			dataMap.put("saveformdata", rra);
		}
		// dataMap holds at most "saveformdata" here, so size 1 means a result was parsed, and
		// success outranks any collected errors. If nothing matches, for example after only a
		// confirmation reply, no further message is sent.
		if (dataMap.size() == 1)
			handler.sendMessage(makeMessage(OK, dataMap));
		else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {

			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));

		} else if (partExceptionvo.getMessageList().size() != 0) {

			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}

	@Override
	public void onRequestFailed(int errorCode) {
		
		if(workitemName!=null&&eventTheme!=null){
			// The caching work is posted to the handler, so it runs on the handler's thread and
			// not in the callback.
			handler.post(new Runnable(){
				@Override
				public void run() {
					try {
						
						// The cache entry stores the app version and a property list ordered as
						// current time, workitem name and event theme, along with the request
						// JSON.
						int[] ver = ((App)context.getApplication()).getAppVersion();
						List<String> dataProperty = new ArrayList<String>();
						dataProperty.add(CacheUti.getCurTime());
						dataProperty.add(workitemName);
						dataProperty.add(eventTheme);
						String data = requestVO.toJSONData().toString();
						CacheUti.saveData2(context, ver, data, dataProperty);
					} catch (JSONException e) {
						// If serializing the request fails, nothing is cached, but the dialog
						// below is still dismissed.
						e.printStackTrace();
					}
					progress.dismiss();
				}
			});
		}else{
			// Without both names, the handler only gets an empty message with code -10, and the
			// dialog is left as it is.
			handler.sendEmptyMessage(-10);
		}

	}
}
