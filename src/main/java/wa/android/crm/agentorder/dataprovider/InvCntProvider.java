/*
 * Asks the WA servlet for the stock count of one inventory item and passes the result to a
 * handler. getInvCnt sends a single getInvCount action with the org, a one-element id list and a
 * query date, and remembers the id. onRequested reads the reply and sends one message that carries
 * the parsed list or the errors, together with that remembered id.
 */
package wa.android.crm.agentorder.dataprovider;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.crm.agentorder.data.InvCntItemList;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.salesorder.R;

public class InvCntProvider extends WAVORequester {

    private final String GETINVCNT = "getInvCount";
    private final String componentId = "WA00043";
    public final int ACTION_OK = 100;
    public final int PART_ACTION_FAILED = -200;
    public final int FLAG_PART_ACTION_FAILED = -201;
    /**
     * Only the latest id is kept; a reply always reports the id held when it arrives, so
     * overlapping calls report the last id sent.
     */
    private String invid;

    public InvCntProvider(BaseActivity context, Handler handler) {
        super(context, handler, 100);
    }

    public InvCntProvider(BaseActivity context, Handler handler, int msgId) {
        super(context, handler, msgId);
    }

    /**
     * The time string is sent unchanged as the query date.
     */
    public void getInvCnt(String orgid, String invid, String time) {
        WARequestVO waRequestVO = new WARequestVO(this);
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(GETINVCNT);
        actionVO.addPar("orgid", orgid);


        // 只查询一个存货
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add(invid);
        this.invid = invid;
        actionVO.addPar("invidlist", arrayList);
        actionVO.addPar("qrydate", time);
        waRequestVO.addWAActionVO(componentId, actionVO);
        // The request goes through the activity's requestInSilence instead of request.
        context.requestInSilence(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);
    }

    @Override
    public void onRequested(WARequestVO vo) {
        List<WAReqActionVO> listAction = vo.getReqComponentVO(componentId).actionList;

        Map<Object, Object> dataMap = new HashMap<Object, Object>();
        ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
        ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
        InvCntItemList invCntItemList = null;
        for (WAReqActionVO action : listAction) {
            WAResActionVO resVO = action.resActionVO;
            String actionType = action.getActiontype();

            // Only a flag of 0 counts as data; any other flag becomes a flag failure with the
            // server description or a fallback text.
            if (resVO.flag == 0) {
                if (GETINVCNT.equals(actionType)) {
                    try {
                        WAResStructVO structVO = resVO.responseList.get(0);
                        Map<String, Map> data = (Map) structVO.returnValue.get(0);
                        // The list is created before the map is read, so an empty or null map
                        // still gives an empty list and a success message.
                        invCntItemList = new InvCntItemList();
                        if (data != null && data.size() != 0) {
                            invCntItemList.setAttribute(data.get("invcntlist"));
                        }
                    } catch (Exception e) {
                        partExceptionvo.getMessageList().add(actionType + " ");
                        e.printStackTrace();
                    }
                }
            } else {
                String errorDesc = actionType + context.getResources().getString(R.string.noDataReturn);
                try {
                    if (resVO.desc != null) {
                        errorDesc = resVO.desc;
                    }
                } catch (Exception e) {
                }
                flagpartExceptionvo.getFlagmessageList().add(errorDesc);
            }
        }

        // 数据异常处理
        if (invCntItemList != null) {
            dataMap.put("invCntItemList", invCntItemList);
            dataMap.put("invcnt", invid);
            handler.sendMessage(makeMessage(ACTION_OK, dataMap));
        } else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
            dataMap.put("flagexception", flagpartExceptionvo);
            dataMap.put("invcnt", invid);
            handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
        } else if (partExceptionvo.getMessageList().size() != 0) {
            dataMap.put("exception", partExceptionvo);
            dataMap.put("invcnt", invid);
            handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
        }
    }
}
