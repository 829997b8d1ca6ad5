/*
 * Submits an action on a related object and reports the server's answer through the handler.
 * submitAction sends one "submitROAction" in a WA00049 request with the main and related ids, the
 * action type, the relation type, optional parameter items and both funinfo groups. onRequested
 * checks each returned action's reply and posts a message accordingly. onRequestFailed reports
 * transport failures with what = -10 and the status code in arg1.
 */
package wa.android.crm.object.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.object.data.RelateShowItem;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class MORDetailSubmitActionProvider extends WAVORequester {
	/**
	 * Success message code, distinct from the 7 and 0 used by the sibling providers.
	 */
	public  final int OK = 8;
	public final static int MSG_CHANNEL_FAILED = -1;
    public final int PART_ACTION_FAILED=4;
    public final int FLAG_PART_ACTION_FAILED=5;
    public String actiontype;

	private BaseActivity context;

    public MORDetailSubmitActionProvider(BaseActivity content, Handler handler) {
        super(content, handler, 100);
        this.context = content;
    }
    public MORDetailSubmitActionProvider(BaseActivity content, Handler handler, int handlerType) {
        super(content, handler, handlerType);
        this.context = content;    
    }

    @SuppressWarnings("unchecked")
    public void submitAction(String mainId, String roId, String actionType, ArrayList<ParamItem> plist, RelateShowItem item, FunInfoVO mainInfo) {
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("submitROAction");
        actionVO.addPar("mainid", mainId);
        actionVO.addPar("id", roId);
        actionVO.addPar("actiontype", actionType);
        actionVO.addPar("type", item.getRelatetype());
        // The parameter group is sent only when a list is given; an empty list still produces a
        // group.
        if (plist != null) {
			actionVO.addPar(ParamItem.getListParams("paramitemlist", plist));
		}
        
        actionVO.addPar(mainInfo.getParams("mainfuninfo"));
        actionVO.addPar(item.getFuninfo().get(0).getParams("relatedfuninfo"));
        
        request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO, this);
    }
    
    @SuppressWarnings("unchecked")
	@Override
    public void onRequested( WARequestVO requestVO) {
        List<WAReqActionVO> listAction = requestVO.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap();
		
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
	    ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();

		 for(WAReqActionVO action:listAction) {
	            WAResActionVO resVO = action.resActionVO;
			 String actionType = action.getActiontype();
			 // A missing reply or a non-zero flag counts as a failure. The server description is
			 // used when present; otherwise the action type plus the noDataReturn text.
			 if(resVO == null || resVO.flag != 0) {
				 String errorDesc ;
				 if(resVO != null && resVO.desc != null) {
	                 errorDesc = resVO.desc;
					 
				 }
				 else{
					 errorDesc = actionType+context.getString(R.string.noDataReturn)  ;
					 
				 }
	             flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			 }	
			 
		 // This check sits inside the loop, so one message is sent per returned action and the
		 // failure list keeps growing. For example, with two actions where the first fails, both
		 // iterations send FLAG_PART_ACTION_FAILED. A single successful action sends OK with an
		 // empty map, and an empty action list sends nothing.
		 if(flagpartExceptionvo.getFlagmessageList().size() != 0) {
				dataMap.put("flagexception", flagpartExceptionvo);
				handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
			}
		 else if(partExceptionvo.getMessageList().size() != 0) {
				dataMap.put("exception", partExceptionvo);
				handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
			}else 
				handler.sendMessage(makeMessage(OK, dataMap));
		 }
		
	       
	  }


    /**
	 * When operation fail, this method will be called
	 */
	@Override
	public void onRequestFailed(int statusCode) {
		// Transport failure: what is -10, arg1 holds the status code, and there is no data map.
		Message msg = makeMessage(-10, null);
		msg.arg1 = statusCode ;
		handler.sendMessage(msg);
	}
    
}
