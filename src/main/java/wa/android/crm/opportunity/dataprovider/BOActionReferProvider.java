/*
 * Loads reference choices for a business object: drop reasons, drop objects, success types or next
 * stages. Each getter sends a single action carrying the object id and orgid under component code
 * "WA00049". onRequested parses the lists from successful actions into list objects and stores
 * them in one map. It then posts at most one Handler message: OK (0) if any list was parsed, else
 * FLAG_PART_ACTION_FAILED (5) if the server flagged errors, else PART_ACTION_FAILED (4) if parsing
 * failed. onRequestFailed posts -10, and the getters at the end expose these codes.
 */
package wa.android.crm.opportunity.dataprovider;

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
import wa.android.crm.opportunity.data.DropObjectListVO;
import wa.android.crm.opportunity.data.DropReasonListVO;
import wa.android.crm.opportunity.data.NextStageListVO;
import wa.android.crm.opportunity.data.SuccessTypeListVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

public class BOActionReferProvider extends WAVORequester {
	public final static int MSG_CHANNEL_FAILED = -1;
	public final int OK = 0;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;
	

	/**
	 *外部业务对象
	 */
	private FunInfoVO funInfo; 

	/**
	 * 表单对象类型 
	 */
	private String objectType;

	/**
	 *  构造函数
	 */
	public BOActionReferProvider(BaseActivity content, Handler handler) {
		// Uses 100 as the superclass's third argument; the next constructor lets the caller supply
		// it.
		super(content, handler, 100);
	}
	
	public BOActionReferProvider(BaseActivity content, Handler handler,int msgChannelFaild) {
		super(content, handler, msgChannelFaild);
	}
	
	/*getDropReasonList*/
	public void getDropReasonList(String iBOid){
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getDropReasonList");
		
		/*参数*/
		actionVO.addPar("id", iBOid);
		actionVO.addPar("orgid", Constants.getOrgId(context));
		
		// The same component code is looked up again in onRequested; the four getters differ only
		// in the action name.
		waRequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA, waRequestVO);	
	}
	
	/*getDropObjectList*/
	public void getDropObjectList(String iBOid){
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getDropObjectList");
		
		/*参数*/
		actionVO.addPar("id", iBOid);
		actionVO.addPar("orgid", Constants.getOrgId(context));
		
		waRequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA, waRequestVO);	
	}
	
	/*getSuccessTypeList*/
	public void getSuccessTypeList(String iBOid){
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getSuccessTypeList");
		
		/*参数*/
		actionVO.addPar("id", iBOid);
		actionVO.addPar("orgid", Constants.getOrgId(context));
		
		waRequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA, waRequestVO);	
	}
	
	/*getNextStageList*/
	public void getNextStageList(String iBOid){
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getNextStageList");
		
		/*参数*/
		actionVO.addPar("id", iBOid);
		actionVO.addPar("orgid", Constants.getOrgId(context));
		
		waRequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA, waRequestVO);	
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void onRequested(WARequestVO vo) {
		// All four list slots start null and are filled only by a matching successful action, so
		// the final map contains only lists that were actually returned.
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		DropObjectListVO dropObjList = null;
		DropReasonListVO dropReasonList = null;
		NextStageListVO nextStageList = null;
		SuccessTypeListVO sucessTypeList = null;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();	
			
			// A null resVO goes to the else branch, which reports the noDataReturn text.
			if (resVO != null && resVO.flag == 0) {
				// Each branch takes the first response struct, casts its first return value to a
				// map and reads one named key. An empty list, a failed cast or setAttributes
				// throwing is caught and the action type is recorded in partExceptionvo, so the
				// other actions are still processed. Successful action types outside these four
				// are ignored.
				if("getDropReasonList".equals(actionType)){
					try{
						WAResStructVO structVO = resVO.responseList.get(0);
						Map<String, Map> data = (Map) structVO.returnValue.get(0);
						// The list object is assigned before setAttributes runs, so if that call
						// throws, the object is still non-null and still reaches dataMap.
						dropReasonList = new DropReasonListVO();
				     	Map dataM = data.get("dropreasonlist");
				     	dropReasonList.setAttributes(dataM);
				    }catch(Exception e){
				         partExceptionvo.getMessageList().add(actionType + " ");
						 e.printStackTrace(); 
				     }
				}else if ("getDropObjectList".equals(actionType)) {
					 try{
						 WAResStructVO structVO = resVO.responseList.get(0);
				    	 Map<String, Map> data = (Map) structVO.returnValue.get(0);
				    	 dropObjList = new DropObjectListVO();
				     	 Map dataM = data.get("dropobjectlist");
				     	 dropObjList.setAttributes(dataM);
				     }catch(Exception e){
				    	 partExceptionvo.getMessageList().add(actionType + " ");
						 e.printStackTrace();
				     }
				}else if("getSuccessTypeList".equals(actionType)){
					try{
						WAResStructVO structVO = resVO.responseList.get(0);
						Map<String, Map> data = (Map) structVO.returnValue.get(0);
						sucessTypeList = new SuccessTypeListVO();
				     	Map dataM = data.get("successtypelist");
				     	sucessTypeList.setAttributes(dataM);
				     }catch(Exception e){
				    	 partExceptionvo.getMessageList().add(actionType + " ");
						 e.printStackTrace();
				     }
				}else if("getNextStageList".equals(actionType)){
					try{
						WAResStructVO structVO = resVO.responseList.get(0);
						Map<String, Map> data = (Map) structVO.returnValue.get(0);
						nextStageList = new NextStageListVO();
				     	Map dataM = data.get("nextstagelist");
				    	nextStageList.setAttributes(dataM);
				     }catch(Exception e){
				    	 partExceptionvo.getMessageList().add(actionType + " ");
						 e.printStackTrace();
				     }
				}
					
			} else {
				// When resVO is non-null its desc is used as is; only a missing response falls
				// back to the action type followed by the noDataReturn text.
				String errorDesc;
				if(resVO != null)
					errorDesc = resVO.desc;
				else{
					errorDesc=actionType + context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
	
		// The drop object list is stored under "getDropObjectList", while the others use the names
		// they were read from; receivers must use these exact keys.
		if(dropObjList != null){
			dataMap.put("getDropObjectList", dropObjList);
		}
		if(dropReasonList != null){
			dataMap.put("dropreasonlist", dropReasonList);
		}
		if(nextStageList != null){
			dataMap.put("nextstagelist", nextStageList);
		}
		if(sucessTypeList != null){
			dataMap.put("successtypelist", sucessTypeList);
		}
		// Any parsed list takes precedence: if one list parsed and another action was flagged,
		// only OK is sent and the error texts are dropped. If the action list is empty, no message
		// is sent at all.
		if(dataMap.size()>0){
			handler.sendMessage(makeMessage(OK, dataMap));
		}else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception",flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		}else
		if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
}

	@Override
	public void onRequestFailed(int arg0) {
		// Transport failure: what is -10, obj is null, and arg1 holds the failure code from the
		// superclass.
		Message msg = makeMessage(-10, null);
		msg.arg1 = arg0;
		handler.sendMessage(msg);
	}

	/**
	 * The getters return this class's own codes (0, 4, 5), which differ from BOActionProvider's
	 * (3, 9, 10), so a Handler serving both must check which provider sent the message.
	 */
	public static int getMsgChannelFailed() {
		return MSG_CHANNEL_FAILED;
	}

	public int getOK() {
		return OK;
	}

	public int getPART_ACTION_FAILED() {
		return PART_ACTION_FAILED;
	}

	public int getFLAG_PART_ACTION_FAILED() {
		return FLAG_PART_ACTION_FAILED;
	}
}
