/*
 * Fetches reference values, the selectable entries for a form field, and posts the outcome to the
 * handler. getReferValues asks for a page of 25 entries and attaches related-filter formulas.
 * getMarterialReferValues asks for the full unpaged list under a fixed action name. Both copy the
 * component id given at construction into commid, which onRequested needs to find the reply
 * actions. onRequested parses each successful reply's "archivelist" into an ArchiveListVO and
 * sends one result code, while onRequestFailed sends code -10 with the channel failure code.
 */
package wa.android.libs.commonform.dataprovider;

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
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.activity.CommonFormActivity;
import wa.android.libs.commonform.data.ArchiveListVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.RelateFomula;

public class ReferValuesRequester extends WAVORequester{
	
	public static final int MSG_CHANNEL_FAILED = -1;
	
	public final int OK = 0;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;
	
	private boolean isRelatedFilter;
	private String actionType;
	private String commid;
	
	public ReferValuesRequester(BaseActivity context, String mcompomentId, Handler handler, boolean isRelatedFilter) {
		super(context, handler, 100);
		this.isRelatedFilter = isRelatedFilter;
		this.compomentId = mcompomentId;
	}
	
	
	public void getReferValues(String orgid, String referTo, String condition,
			String pageIndex, List<RelateFomula> rlist) {
		
		commid = compomentId;
		// With filtering on, the filter action name from CommonFormActivity is used if set; when
		// it is null the request falls back to the plain action, which is also used whenever
		// filtering is off.
		if(isRelatedFilter) {
			if(CommonFormActivity.mGetReferValuesWithFilter == null) {
				actionType = CommonFormActivity.mGetReferValues;
			} else {
				actionType = CommonFormActivity.mGetReferValuesWithFilter;
			}
		} else {
			actionType = CommonFormActivity.mGetReferValues;
		}
		
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		actionVO.addPar("condition",condition);
		// A null org id is sent as an empty string, while the other parameters are passed through
		// as given.
		actionVO.addPar("orgid", orgid == null ? "" : orgid);
		actionVO.addPar("referto", referTo);
		// pageIndex is sent as the start line and the page size is fixed at 25 entries, with
		// paging always on for this call.
		actionVO.addPar("startline",pageIndex);
		actionVO.addPar("ispaging","Y");
		actionVO.addPar("count","25");
		
		WAParValueList pvlist = new WAParValueList();
		// With a null formula list the "submitfilter" group is still sent, just with no items.
		if (rlist != null) {
			for (RelateFomula f : rlist) {
				WAParValueVO pvo = new WAParValueVO();
				pvo.addField("rfkey",f.getRfkey());
				pvo.addField("rfvalue",f.getRfvalue());
				pvo.addField("position",f.getPosition());
				pvlist.addItem(pvo);
			}
		}

		actionVO.addPar(WAParameterExt.newWAParameterGroup("submitfilter",pvlist));
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, commid, actionVO, this);
	}
	
	public void getMarterialReferValues(String orgid, String referTo, String condition) {

		commid = compomentId;
		actionType = "getAddBodyReferValues";

		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		actionVO.addPar("condition",condition);
		actionVO.addPar("orgid", orgid == null ? "" : orgid);
		actionVO.addPar("referto", referTo);
		// Paging is off here, so start line and count are sent as empty strings, and no filter
		// group is attached.
		actionVO.addPar("ispaging","N");
		actionVO.addPar("startline","");
		actionVO.addPar("count","");

		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, commid, actionVO, this);
	}
	
	
	@Override
	public void onRequested(WARequestVO vo) {

		// commid is only set by the two request methods, so a reply is read under whichever
		// component id the last of them stored.
		List<WAReqActionVO> listAction = vo.getReqComponentVO(commid).actionList;
		Map<String,Object> dataMap = new HashMap<String, Object>(); 
		
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		
		
		ArchiveListVO archiveList = null;
		
		for(WAReqActionVO action : listAction){
			
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			
			if(resVO.flag == 0){
				try {
					WAResStructVO structVO = resVO.responseList.get(0);
					Map<String,Map> data = (Map)structVO.returnValue.get(0);
					archiveList = new ArchiveListVO();
					// The parsed list is taken from the "archivelist" entry of the first returned
					// map, and any exception while reading it is recorded as a parse failure.
					Map dataM = data.get("archivelist");
					archiveList.setAttributes(dataM);
					
				} catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
				}

			} else {
				
				// The server's description becomes the message for a rejected action.
				String errorDesc =  resVO != null ? resVO.desc : actionType + context.getString(R.string.noDataReturn);
				
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		
		}// for end
		
		if(archiveList != null) {
			dataMap.put("inventory", archiveList);
		}

		// The map can only hold one entry at this point, "inventory", so a size of 1 means a list
		// was parsed, and success is reported ahead of any failures.
		if(dataMap.size() == 1) {
			handler.sendMessage(makeMessage(OK, dataMap));
		} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		}else if(partExceptionvo.getMessageList().size() != 0){
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		} 
		
	}
	
	@Override
	public void onRequestFailed(int code) {
		Message msg;
		// Failure uses message code -10 with the failure code in arg1, and obj is an empty map
		// rather than null.
		msg = makeMessage(-10, null);
		msg.arg1 = code;
		Map<String, Object> dataMap =  new HashMap<String, Object>();
		msg.obj = dataMap;
		handler.sendMessage(msg);
	}
	
	/**
	 * Supplies a fixed action name for this requester.
	 */
	protected String getDefedActionType() {
		return "getReferInventoryValues";
	}

	/**
	 * Supplies the fixed key under which the returned data list is expected.
	 */
	protected String getDefedKeyOfDataList() {
		return "inventorylist";
	}
}
