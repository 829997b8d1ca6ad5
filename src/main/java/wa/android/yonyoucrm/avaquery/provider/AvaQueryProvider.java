/*
 * Fetches the query form definition and pages of result rows for the query screen, and posts each
 * parsed reply to a Handler. getAvaliableTerm and getAvaliableList each send one action under
 * component WA00049 to the WA servlet, and onRequested dispatches on the action type. The terms
 * request carries a timestamp and prefers the one held by AvaTermsCacheManager over the caller's.
 * A flag-0 terms reply is parsed and stored in that cache, while a flag-2 reply is served from it.
 */
package wa.android.yonyoucrm.avaquery.provider;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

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
import wa.android.yonyoucrm.avaquery.adapter.AvaConditionVO;
import wa.android.yonyoucrm.avaquery.adapter.AvaDataVO;
import wa.android.yonyoucrm.avaquery.adapter.QueryTermsVO;
import wa.android.yonyoucrm.avaquery.widget.AvaTermsCacheManager;

public class AvaQueryProvider extends WAVORequester {
    /**
     * The action type names double as keys of the result objects in the message map: a terms reply
     * is posted with what 33, a list reply with 44 and a failure with -1.
     */
    public static final String GET_AVA_TERMS = "getAvaQueryTerms";
    public static final String GET_AVA_LIST = "getAvaDataList";

    public AvaQueryProvider(BaseActivity context, Handler handler, int msgId) {
        super(context, handler, msgId);
    }

    public void getAvaliableTerm(String ts, FunInfoVO funInfoVO, List<ParamItem> paramItems) {
        WARequestVO requestVO = new WARequestVO(this);
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(GET_AVA_TERMS);
        AvaTermsCacheManager manager = new AvaTermsCacheManager(context);
        // The cached timestamp wins whenever one is stored, so the ts argument only matters while
        // the cache holds no timestamp for this server and user.
        actionVO.addPar("ts", !TextUtils.isEmpty(manager.getAvaTs()) ? manager.getAvaTs() : ts);
        WAParameterExt funinfo = funInfoVO.getParams("funinfo");
        actionVO.addPar(funinfo);
        WAParameterExt paramitemlist = ParamItem.getListParams(
                "paramitemlist", paramItems);
        actionVO.addPar(paramitemlist);
        requestVO.addWAActionVO("WA00049", actionVO);
        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, requestVO);
    }

    public void getAvaliableList(String startline, String count, FunInfoVO funInfoVO, List<AvaConditionVO> conditionVOs,
                                 List<ParamItem> paramItems) {
        WARequestVO requestVO = new WARequestVO(this);
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(GET_AVA_LIST);
        // The paging position and page size go to the server as strings, without parsing.
        actionVO.addPar("startline", startline);
        actionVO.addPar("count", count);
        WAParameterExt funinfo = funInfoVO.getParams("funinfo");
        actionVO.addPar(funinfo);
        // The filter conditions are sent inside a list parameter named conditionmap.
        WAParameterExt conditionlist = AvaConditionVO.getListParams(
                "conditionmap", conditionVOs);
        actionVO.addPar(conditionlist);
        WAParameterExt paramitemlist = ParamItem.getListParams(
                "paramitemlist", paramItems);
        actionVO.addPar(paramitemlist);
        requestVO.addWAActionVO("WA00049", actionVO);
        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, requestVO);
    }

    @Override
    public void onRequested(WARequestVO vo) {
        List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
        // A new cache manager is created for each response; it resolves its preferences file from
        // the current server and user settings each time it is used.
        AvaTermsCacheManager manager = new AvaTermsCacheManager(context);
        HashMap<String, Object> datamap = new HashMap<String, Object>();
        Message message = Message.obtain();
        for (WAReqActionVO action : listAction) {
            WAResActionVO resVO = action.resActionVO;
            String actionType = action.getActiontype();
            // Flag 2 counts as success for either action type, but only the terms branch treats it
            // differently from 0. Any other flag puts the server's desc under "error" with what
            // -1.
            if (resVO.flag == 0 || resVO.flag == 2) {
                if (GET_AVA_TERMS.equals(actionType)) {
                    QueryTermsVO termsVO = new QueryTermsVO();
                    if (resVO.flag == 0) {
                        WAResStructVO structVO = resVO.responseList.get(0);
                        Map<String, Map> data = (Map) structVO.returnValue.get(0);
                        termsVO.loadData(data);
                        // Saving replaces the cached timestamp with the one in this reply, so the
                        // next getAvaliableTerm call sends it.
                        manager.savaAvaTerms(termsVO);
                    } else if (resVO.flag == 2) {
                        // flag 2: terms unchanged on the server, use the cached copy
                        termsVO = manager.getAvaTerms();
                    }
                    // On a flag-2 reply, termsVO is whatever the cache decodes, which is null when
                    // nothing is stored or decoding fails.
                    datamap.put(GET_AVA_TERMS, termsVO);
                    message.what = 33;
                } else if (GET_AVA_LIST.equals(actionType)) {
                    WAResStructVO structVO = resVO.responseList.get(0);
                    Map<String, Map> data = (Map) structVO.returnValue.get(0);
                    ArrayList<AvaDataVO> avaDataVOs = new ArrayList<>();
                    // Each guard leaves the list empty instead of dropping the key. A successful
                    // list reply therefore always puts a list under getAvaDataList, for example an
                    // empty one when alattribute has no avadata.
                    if(data!=null){
                        Map map1 = data.get("alattribute");
                        if(map1!=null) {
                            ArrayList<HashMap> list = (ArrayList<HashMap>) data.get("alattribute").get("avadata");
                            if(list!=null&&list.size()>0){
                                for (HashMap map:list){
                                    AvaDataVO avaDataVO = new AvaDataVO();
                                    avaDataVO.setAttribute(map);
                                    avaDataVOs.add(avaDataVO);
                                }
                            }
                        }
                    }
                    datamap.put(GET_AVA_LIST, avaDataVOs);
                    message.what = 44;
                }
            } else {
                datamap.put("error", resVO.desc);
                message.what = -1;
            }
        }
        message.obj = datamap;
        handler.sendMessage(message);
    }
}
