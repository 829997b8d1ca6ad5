/*
 * Sends a list of selected ids, together with a type and a main id, to the server action
 * processContactorRO and reports the result of each action through the Handler. A success is sent
 * with code 7; a failure is sent at once with code 5 and the errors collected so far; a transport
 * failure is sent with code -10 and the failure case in arg1.
 */
package wa.android.crm.object.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class SubmitSelectObjProvider extends WAVORequester {
    public static final int MSG_CHANNEL_FAILED = -1;
    public final int OK = 7;
    public final int PART_ACTION_FAILED = 4;
    public final int FLAG_PART_ACTION_FAILED = 5;
    /**
     * Fixed server action name; the loop in onRequested declares a local variable of the same name
     * that hides it.
     */
    private String actionType = "processContactorRO";

    public SubmitSelectObjProvider(BaseActivity context, Handler handler)
    {
        super(context, handler, 100);
    }
    
    public SubmitSelectObjProvider(BaseActivity context, Handler handler,int msgId)
    {
        super(context, handler, msgId);
    }
    /**
     * submit auto select object list
     */
    public void submitSelectObjList(List<String> ids,String action,String mainid) {
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
        // ids travels as a list-valued parameter; action becomes type and mainid becomes id.
        actionVO.addPar("ids", ids);
        actionVO.addPar("type", action);
        actionVO.addPar("id", mainid);
        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, "WA00049",
                actionVO, this);
    }
	@Override
    public void onRequested(WARequestVO vo) {
        List<WAReqActionVO> componentList = vo.getReqComponentVO("WA00049").actionList;
        Map<String, Object> dataMap = new HashMap<String, Object>();
        ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
        ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
        
        for (WAReqActionVO action : componentList)
        {
            WAResActionVO resVO = action.resActionVO;
            String actionType = action.getActiontype();
            if (resVO != null && resVO.flag == 0)
            {
                // Each successful action sends its own OK message with the shared map, which is
                // empty unless an earlier action failed.
                handler.sendMessage(makeMessage(OK,dataMap));
            }else{
					String errorDesc = (resVO != null) ? resVO.desc : actionType+ context.getString(R.string.noDataReturn);
					flagpartExceptionvo.getFlagmessageList().add(errorDesc);
                    // The list was just added to, so this check always passes and code 5 is sent
                    // once per failing action, each time carrying every error collected so far.
                    if (flagpartExceptionvo.getFlagmessageList().size() != 0)
                    {
                        dataMap.put("flagexception", flagpartExceptionvo);
                        handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
                    }
                    else if (partExceptionvo.getMessageList().size() != 0)
                    {
                        dataMap.put("exception", partExceptionvo);
                        handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
                    }
            }
        }
    }

    @Override
    public void onRequestFailed(int failedCase)
    {
        // Transport failures carry code -10 and no data, with the failure case in arg1.
        Message msg = makeMessage(-10, null);
        msg.arg1 = failedCase;
        handler.sendMessage(msg);
    }

}
