/*
 * Sends the getBaseCustomType and changeCustomToOfficial actions under component WA00049 and turns
 * each answer into a Handler message. The two request methods build WAReqActionVO parameters and
 * call request. The WAVORequester callbacks onRequested and onRequestFailed then handle the
 * answered request or the error code. onRequested shares one dataMap across all actions, so every
 * message it sends refers to that same map.
 */
package wa.android.crm.customer.dataprovider;

import android.os.Handler;
import android.os.Message;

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
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.customer.data.BaseCustomTypeListVO;
import wa.android.crm.customer.data.CustomToOfficalVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

public class CustomerActionProvider extends WAVORequester {
	/**
	 * Message what codes: OK means a parsed type list under "basecustyplist". OK_1 means a
	 * conversion result under "custooffical". The failure codes carry an ExceptionEncapsulationVO
	 * under "exception" or "flagexception".
	 */
	public final int OK=0;
	public final int OK_1=3;
	public final int PART_ACTION_FAILED=9;
	public final int FLAG_PART_ACTION_FAILED=10;
	/**
	 * onRequested routes by these names. A successful action whose type equals actionType1 is
	 * parsed as a type list, and any other as a conversion result.
	 */
	private final String actionType1="getBaseCustomType";
	private final String actionType2="changeCustomToOfficial";
	public static final int MSG_CHANNEL_FAILED = -1;
	
	
	/**
	 * The two-argument form passes 100 as msgId.
	 */
	public CustomerActionProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}
	public CustomerActionProvider(BaseActivity content, Handler handler,
			int msgId) {
		super(content, handler, msgId);
	}

	/**
	 * Queries base customer types with paging. ispaging is sent as "Y" or "N", and totalcount as
	 * its decimal string, so 25 becomes "25".
	 */
	public void getCustomerType(String condition, String startline,
			String count, boolean ispaging, int totalcount, String customerId){
		WARequestVO waRequestVO=new WARequestVO(this);
		WAReqActionVO actionVO=WAReqActionVO.createCommonActionVO(actionType1);
		actionVO.addPar("condition", condition);
		actionVO.addPar("startline", startline);
		actionVO.addPar("count", count);
		if(ispaging)
			actionVO.addPar("ispaging", "Y");
		else
			actionVO.addPar("ispaging", "N");
		actionVO.addPar("totalcount", totalcount+"");
		actionVO.addPar("orgid", Constants.getOrgId(context));
		actionVO.addPar("custid", customerId);
		// Both request methods use component WA00049, the key that onRequested reads back.
		waRequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
		
	}
	
/**
 * Requests conversion to an official customer. Note the order: id is sent as "baseclassid" and
 * objID as "id". Only the first element of listf is used, so an empty listf throws
 * IndexOutOfBoundsException and a null gpsInfo throws NullPointerException before anything is
 * sent.
 */
public void changeCustomToOfficial(String objID,String id,String clientid,ArrayList<FunInfoVO> listf,GpsInfoVO gpsInfo){
		
		WARequestVO waRequestVO=new WARequestVO(this);
		WAReqActionVO actionVO=WAReqActionVO.createCommonActionVO(actionType2);
		actionVO.addPar("baseclassid", id);
		actionVO.addPar("id", objID);
		actionVO.addPar("clientid", clientid);
		WAParValueVO paramVO = new WAParValueVO();
		paramVO.addField("jlongitude", gpsInfo.getJlongitude());
		paramVO.addField("helevation", gpsInfo.getHelevation());
		paramVO.addField("wlatitude", gpsInfo.getWlatitude());
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt
				.newWAParameterGroup("gpslocation", paramListVO);
		actionVO.addPar(waParameterExt);
		WAParValueVO paramVO1 = new WAParValueVO();
		paramVO1.addField("orgid", listf.get(0).getOrgid());
		paramVO1.addField("funcode", listf.get(0).getFuncode());
		// The "bnstype" field takes the first entry's subbnstype value.
		paramVO1.addField("bnstype", listf.get(0).getSubbnstype());
		paramVO1.addField("winid", listf.get(0).getWinid());
		
		WAParValueList paramListVO1 = new WAParValueList();
		paramListVO1.addItem(paramVO1);
		WAParameterExt waParameterExt1 = WAParameterExt.newWAParameterGroup("funinfo", paramListVO1);
		actionVO.addPar(waParameterExt1);
		waRequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
		
	}
	@Override
	public void onRequested(WARequestVO vo) {
		// Assumes the answer contains a WA00049 component. Each of its actions carries its own
		// resActionVO.
		List<WAReqActionVO> listAction=vo.getReqComponentVO("WA00049").actionList;
		 Map dataMap = new HashMap();
		 
		 BaseCustomTypeListVO baseCustomTypeListVO=null;
		 CustomToOfficalVO customToOfficalVO=null;
		 // partExceptionvo collects the names of successful actions whose payload failed to parse.
		 // flagpartExceptionvo collects the server descriptions of actions with a nonzero flag.
		 ExceptionEncapsulationVO partExceptionvo=new ExceptionEncapsulationVO();
		 ExceptionEncapsulationVO flagpartExceptionvo=new ExceptionEncapsulationVO();
		 for(WAReqActionVO action:listAction){
			 WAResActionVO resVO = action.resActionVO;
			 String actionType = action.getActiontype();
    		 
    		 // A flag of 0 means the server reports success for this action.
    		 if (resVO.flag == 0) {
    			 if (actionType1.equals(actionType)) {
 					try {
 						// Parsing reads the first returnValue map of the first response struct. A
 						// missing struct, index or key throws, and the action name is recorded
 						// instead of the whole callback failing.
 						WAResStructVO structVO = resVO.responseList.get(0);
 						Map<String, Map> data = (Map<String, Map>) structVO.returnValue
 								.get(0);
 						baseCustomTypeListVO = new BaseCustomTypeListVO();
 						Map dataM = data.get("basecustyplist");
 						baseCustomTypeListVO.setAttributes(dataM);
 					} catch (Exception e) {
 						partExceptionvo.getMessageList().add(actionType + " ");
 						e.printStackTrace();
 					}
    			 } else{
    				 try {
  						WAResStructVO structVO = resVO.responseList.get(0);
  						Map<String, Map> data = (Map<String, Map>) structVO.returnValue
  								.get(0);
  						customToOfficalVO = new CustomToOfficalVO();
  						Map dataM=data.get("custooffical");
  						customToOfficalVO.setAttributes(dataM);
  					} catch (Exception e) {
  						partExceptionvo.getMessageList().add(actionType + " ");
  						e.printStackTrace();
  					}
    				 
    			 }	
				} else {
					// After the try below, errorDesc is resVO.desc, which replaces this fallback
					// text built from noDataReturn.
					String errorDesc = actionType
							+ context.getResources().getString(
									R.string.noDataReturn);
					try {
						errorDesc = resVO.desc;
					} catch (Exception e) {
					}
					flagpartExceptionvo.getFlagmessageList().add(errorDesc);
						// The list was just added to, so this always sends FLAG_PART_ACTION_FAILED
						// for each flagged action, carrying every description gathered so far.
						if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
							dataMap.put("flagexception",
									flagpartExceptionvo);
							handler.sendMessage(makeMessage(
									FLAG_PART_ACTION_FAILED, dataMap));
						} else if (partExceptionvo.getMessageList().size() != 0) {
							dataMap
									.put("exception", partExceptionvo);
							handler.sendMessage(makeMessage(
									PART_ACTION_FAILED, dataMap));
						}
    		 }
    		 
			 // These checks run after every action, and the parsed objects are never reset. If
			 // action 1 yields a type list, OK is sent after action 1 and again after action 2,
			 // with the same dataMap.
			 if (baseCustomTypeListVO != null) {
					dataMap.put("basecustyplist", baseCustomTypeListVO);
					handler.sendMessage(makeMessage(OK, dataMap));
				} 
			 	// A conversion result takes precedence: when one exists, OK_1 is sent and the
			 	// failure reports below are skipped for this pass.
			 	if(customToOfficalVO != null){
			 		dataMap.put("custooffical", customToOfficalVO);
			 		handler.sendMessage(makeMessage(OK_1, dataMap));
			 	}else if (resVO.flag == 0) { // a flagged action's failure went out in its branch above
					// Reached for a successful action when there is no conversion result. Flagged
					// errors are reported first, otherwise a parse failure is sent as
					// PART_ACTION_FAILED.
					if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
						dataMap.put("flagexception",
								flagpartExceptionvo);
						handler.sendMessage(makeMessage(
								FLAG_PART_ACTION_FAILED, dataMap));
					} else if (partExceptionvo.getMessageList().size() != 0) {
						dataMap.put("exception", partExceptionvo);
						handler.sendMessage(makeMessage(
								PART_ACTION_FAILED, dataMap));
					}
				}
			}
	}
	@Override
	public void onRequestFailed(int code) {
		// A transport failure uses what -10, with the error code in arg1 and no data object.
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}
	/**
	 * These getters return literals that match the fields above, so they must be changed together
	 * with those fields.
	 */
	public static int getMsgChannelFailed() {
		return -1;
	}
	public int getOK() {
		return 0;
	}
	public int getPART_ACTION_FAILED() {
		return 9;
	}
	public int getFLAG_PART_ACTION_FAILED() {
		return 10;
	}
}
