/*
 * Runs two requests for the CRM object type held in objectName: one fetches the actions available
 * for that object's list, and one searches for possible duplicate records matching a condition.
 * Both use component WA00049 and the funinfo group built from the FunInfoVO given at construction.
 * Both return through onRequested, which tells them apart by action type. An action-list result is
 * posted as what-code 20 with the object name, optionally followed by one error message; a
 * duplicate-check result is posted as what-code 0. On request failure, the ObjectListActionType
 * preference for this object is written empty and -10 is posted.
 */
package wa.android.crm.object.dataprovider;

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
import wa.android.common.utils.PreferencesUtil;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.MajorObjectList;
import wa.android.crm.opportunity.data.BOActionList;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class DuplicateCheckProvider extends WAVORequester{
	/**
	 * Supplies orgid, funcode, bnstype and winid for both requests; the builders below send an
	 * empty string for any null field.
	 */
	private FunInfoVO funInfo;
	/**
	 * Numeric object-type code held as a string. It selects the action name and type in
	 * getObjectListActionList, and it is sent unchanged as the duplicate-check type.
	 */
	private String objectName;
	
	public DuplicateCheckProvider(
			BaseActivity context, 
			Handler handler, 
			String objectName,  
			FunInfoVO funinfo){
		// Passes message id 0 to the base requester.
		super(context, handler, 0);
		this.funInfo = funinfo;
		this.objectName = objectName;
	}
	
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		
		Map dataMap = new HashMap();
		// Each slot is filled only by its own action type, so one response could fill both; when
		// posting, the action list takes precedence.
		MajorObjectList majorObjectList=null;
		BOActionList actionList = null;
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		for (WAReqActionVO action : listAction) {
			
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			
			if (resVO != null && resVO.flag == 0) {
				// The action type is matched against the name getObjectListActionList actually
				// sent, which is why types 9, 10010 and 10011 map to their own names.
				if (getObjectListActionListType().equals(actionType)) {
					try {
						WAResStructVO structVO = resVO.responseList
								.get(0);
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue
								.get(0);
						actionList = new BOActionList();
						Map dataM = data.get("boactionlist");
						actionList.setAttributes(dataM);
					} catch (Exception e) {
						partExceptionvo.getMessageList().add(actionType+" ");
						e.printStackTrace();
					}
				}else if (getDuplicateCheckListType().equals(actionType)) {
					try {
						WAResStructVO structVO = resVO.responseList
								.get(0);
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue
								.get(0);
						majorObjectList = new MajorObjectList();
						Map dataM = data.get("majorlist");
						majorObjectList.setAttributes(dataM);
					} catch (Exception e) {
						partExceptionvo.getMessageList().add(actionType+" ");
						e.printStackTrace();
					}
				}
				} else {
					String errorDesc;
					if (resVO!=null) {
						errorDesc=resVO.desc;
					}else{
						errorDesc=actionType+context.getString(R.string.noDataReturn);
					}
					flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				}
		}
		// When the action list was parsed, message 20 is sent first and at most one error message
		// follows, with server-flagged errors outranking parse errors. A duplicate-check list in
		// the same response is not posted in this branch.
		if (actionList!=null) {
			dataMap.put("objectName", objectName);
			dataMap.put("actionList", actionList);
			handler.sendMessage(makeMessage(20, dataMap));
			if (flagpartExceptionvo.getFlagmessageList().size()!=0) {
				dataMap.put("flagexception", flagpartExceptionvo);
				handler.sendMessage(makeMessage(5, dataMap));
			}else if (partExceptionvo.getMessageList().size()!=0) {
				dataMap.put("exception", partExceptionvo);
				handler.sendMessage(makeMessage(4, dataMap));
			}
		}else if (majorObjectList!=null) {
			// The duplicate-check list is posted directly as the message object, not inside
			// dataMap, and errors recorded in the same response are not reported with it.
			handler.sendMessage(makeMessage(0, majorObjectList));
		}else if (flagpartExceptionvo.getFlagmessageList().size()!=0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(5, dataMap));
		}else if (partExceptionvo.getMessageList().size()!=0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(4, dataMap));
		}
	}

	private String getDuplicateCheckListType(){
		return "getDuplicateCheckList";
	}
	
	private String getObjectListActionListType(){
		// For example, "10011" yields "getFormListActionList", "9" yields
		// "getAssistOrderListActionList", and "3" falls through to "getObjectListActionList".
		return ("9".equals(objectName))?"getAssistOrderListActionList":
			(String.valueOf(10010).equals(objectName)||String.valueOf(10011).equals(objectName))?"getFormListActionList":"getObjectListActionList";
	}

	@Override
	public void onRequestFailed(int code) {
		// Writes an empty string under a per-object key; for objectName "4" the key is
		// "ObjectListActionType4".
		PreferencesUtil.writePreference(context, "ObjectListActionType"+objectName, "");
		Message msg = makeMessage(-10, null);
		handler.sendMessage(msg);
	}
	
	public void getObjectListActionList(){
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getObjectListActionList");
		String name="";
		// objectName must parse as an integer, or parseInt throws NumberFormatException. A code
		// with no case sends the default action with type set to an empty string.
		switch (Integer.parseInt(objectName)) {
		case 1:
			name="Customer";
			break;
		case 2:
			name="Lead";
			break;
		case 3:
			name="Contact";
			break;
		case 4:
			name="Bnsopportunity";
			break;
		case 5:
			name="Action";
			break;
		case 6:
			name="CForm";
			break;
		case 7:
			name="ServiceOrder";
			break;
		case 8:
			name="ReceiptOrder";
			break;
		case 9:
			name="AssistOrder";
			// Replacing the action here loses nothing because no parameter has been added yet, so
			// parameters must keep being added after the switch.
			actionVO = WAReqActionVO.createCommonActionVO("getAssistOrderListActionList");
			break;
		case 10:
			name="VisitAction";
			break;
		case 10012:
			name="CFUForm";
			break;
		case 10010:
		case 10011:
			name="XLXForm";
			actionVO = WAReqActionVO.createCommonActionVO("getFormListActionList");
			break;
		}
		// Sends the name chosen above; for objectName "2" the type is "Lead".
		actionVO.addPar("type", name);

		WAParValueVO paramVO = new WAParValueVO();
		paramVO.addField("orgid", funInfo.getOrgid()==null?"":funInfo.getOrgid());
		paramVO.addField("funcode", funInfo.getFuncode()==null?"":funInfo.getFuncode());
		paramVO.addField("bnstype", funInfo.getBnstype()==null?"":funInfo.getBnstype());
		paramVO.addField("winid", funInfo.getWinid()==null?"":funInfo.getWinid());
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo", paramListVO);
		actionVO.addPar(waParameterExt);

		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO, this);
	}
	
	
	public void getDuplicateCheckList(String condition,int pageNO){
		// A null or empty condition sends no request, so no callback and no Handler message
		// follow.
		if (condition!=null&&!condition.equals("")) {
			WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getDuplicateCheckList");
			actionVO.addPar("type", objectName);
			actionVO.addPar("condition", condition);
			// startline is pageNO unchanged and count is fixed at 25; pageNO 3 sends startline "3"
			// and count "25".
			actionVO.addPar("startline", ""+pageNO);
			actionVO.addPar("count", ""+25);
			
			WAParValueVO paramVO = new WAParValueVO();
			paramVO.addField("orgid", funInfo.getOrgid()==null?"":funInfo.getOrgid());
			paramVO.addField("funcode", funInfo.getFuncode()==null?"":funInfo.getFuncode());
			paramVO.addField("bnstype", funInfo.getBnstype()==null?"":funInfo.getBnstype());
			paramVO.addField("winid", funInfo.getWinid()==null?"":funInfo.getWinid());
			WAParValueList paramListVO = new WAParValueList();
			paramListVO.addItem(paramVO);
			WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo", paramListVO);
			actionVO.addPar(waParameterExt);

			request(CommonServers.getServerAddress(context)
					+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO, this);
		}
	}
}
