/*
 * Requests the detail rows for one record and turns the reply into a list of AvaItemVO objects
 * that is posted to a Handler. getAvaliableDetail packs the record id, the funinfo parameter and
 * the param item list into one getAvaDataDetail action under component WA00049 and sends it to the
 * WA servlet address. onRequested then reads that component's actions from the completed request,
 * fills a result map and sends exactly one Message carrying it.
 */
package wa.android.yonyoucrm.avaquery.provider;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.avaquery.adapter.AvaItemVO;

public class AvaDetailProvider extends WAVORequester {
    /**
     * Action type name that is sent to the server and is also the key of the result list in the
     * message map.
     */
    public static final String GET_AVA_DETAIL = "getAvaDataDetail";

    public AvaDetailProvider(BaseActivity context, Handler handler, int msgId) {
        super(context, handler, msgId);
    }

    public void getAvaliableDetail(String id, FunInfoVO funInfoVO, List<ParamItem> paramItems) {
        WARequestVO requestVO = new WARequestVO(this);
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(GET_AVA_DETAIL);
        actionVO.addPar("objectid", id);
        WAParameterExt funinfo = funInfoVO.getParams("funinfo");
        actionVO.addPar(funinfo);
        WAParameterExt paramitemlist = ParamItem.getListParams(
                "paramitemlist", paramItems);
        actionVO.addPar(paramitemlist);
        requestVO.addWAActionVO("WA00049", actionVO);
        // The URL is the configured server address with the WA servlet path appended; the response
        // is handled in onRequested, not returned here.
        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, requestVO);
    }

    @Override
    public void onRequested(WARequestVO vo) {
        List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
        HashMap<String, Object> datamap = new HashMap<String, Object>();
        // The message's what stays 0 if a successful action is not of type getAvaDataDetail,
        // because only the matching branch or the error branch sets it.
        Message message = Message.obtain();
        for (WAReqActionVO action : listAction) {
            WAResActionVO resVO = action.resActionVO;
            String actionType = action.getActiontype();
            // A flag of 0 means success; any other flag puts the server's desc text under "error"
            // and sets what to -1.
            if(resVO.flag==0) {
                if(GET_AVA_DETAIL.equals(actionType)) {
                    WAResStructVO structVO = resVO.responseList.get(0);
                    Map<String, Map> data = (Map) structVO.returnValue.get(0);
                    ArrayList<AvaItemVO> avaItemVOs = new ArrayList<>();
                    // A missing adattribute map or avadetail entry yields an empty list rather
                    // than no key, so on success receivers always find a list under
                    // getAvaDataDetail.
                    if(data.get("adattribute")!=null && data.get("adattribute").get("avadetail")!=null){
                        ArrayList<HashMap> list = (ArrayList<HashMap>) data.get("adattribute").get("avadetail");
                        if(list!=null&&list.size()>0){
                            for (HashMap map:list){
                                AvaItemVO avaItemVO = new AvaItemVO();
                                // Each raw row map from avadetail becomes one AvaItemVO, in the
                                // server's row order.
                                avaItemVO.setAttribute(map);
                                avaItemVOs.add(avaItemVO);
                            }
                        }
                    }
                    datamap.put(GET_AVA_DETAIL, avaItemVOs);
                    message.what = 55;
                }
            }else {
                datamap.put("error", resVO.desc);
                message.what = -1;
            }
        }
        message.obj = datamap;
        handler.sendMessage(message);
    }
}
