/*
 * Sends marketing-campaign card actions (complete, follow-up submit, close, related-list lookup)
 * to the server and turns the replies into Handler messages. Each request method builds one
 * WAReqActionVO named by an action-type constant, attaches a funinfo group and a paramitemlist,
 * and passes it with this object to request under component WA00049. When the reply arrives,
 * onRequested walks every action of that component and uses the same constant to pick how the
 * reply is handled. It then posts a message to the handler given at construction: 99 for related
 * items, 101 for a successful write action, 100 for a failure.
 */
package wa.android.marketingcam.provider;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.marketingcam.vo.MarketingCamRelatedItemVO;

public class MarketingCamCardActionsProvider extends WAVORequester {

    /**
     * Action-type names serve twice: they are sent to the server as the action name, and they are
     * matched against getActiontype() in onRequested to route the reply, so a change here must
     * stay in step on both sides.
     */
    private static final String COMPLETE_MARKETING_CAM = "completedMarketingCam";
    private static final String COLOSED_MARKETING_CAM = "closedMarketingCam";
    private static final String SUBMIT_MARKETING_CAM_ACTION = "submitMarketCamAction";

    private static final String GET_MARKETING_CAM_RELATE_LIST = "getMarketingCamRelatedList";

    public MarketingCamCardActionsProvider(BaseActivity context,
                                           Handler handler, int msgId) {
        super(context, handler, msgId);

    }
    private Gson gson;

    /**
     * Uses 100 as the message id, the same code onRequested posts on failure.
     */
    public MarketingCamCardActionsProvider(BaseActivity context, Handler handler) {
        super(context, handler, 100);
    }

    /**
     * 完成活动
     * @param mainid
     * @param funinfo
     * @param paramlist
     */
    public void completedMarketingCam(String mainid, FunInfoVO funinfo,
                                      List<ParamItem> paramlist) {
        WAReqActionVO actionVO = WAReqActionVO
                .createCommonActionVO(COMPLETE_MARKETING_CAM);
        actionVO.addPar("mainid", mainid);
        // The funinfo group and paramitemlist are built the same way in all four request methods;
        // only the leading scalar parameters differ.
        actionVO.addPar(funinfo.getParams("funinfo"));
        WAParameterExt paramitemlist = ParamItem.getListParams("paramitemlist",
                paramlist);
        actionVO.addPar(paramitemlist);
        request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA,
                "WA00049", actionVO, this);
    }

    /**
     * 跟进活动
     * @param mainid
     * @param action
     * @param funinfo
     * @param gpsInfoVO
     * @param paramlist
     */
    public void submitMarketCamAction(String mainid, String action,
                                      FunInfoVO funinfo, GpsInfoVO gpsInfoVO, List<ParamItem>paramlist) {
        WAReqActionVO actionVO = WAReqActionVO
                .createCommonActionVO(SUBMIT_MARKETING_CAM_ACTION);
        actionVO.addPar("id", mainid);
        actionVO.addPar("actiontype", action);
        // The current time in milliseconds becomes the clientid, so two submits in different
        // milliseconds carry different ids, for example 1700000000000 and 1700000000001.
        actionVO.addPar("clientid", String.valueOf(System.currentTimeMillis()));
        actionVO.addPar(funinfo.getParams("funinfo"));
        // Unlike the other methods, this one also needs a non-null GpsInfoVO, because getParams is
        // called on it directly.
        actionVO.addPar(gpsInfoVO.getParams("gpslocation"));
        WAParameterExt paramitemlist = ParamItem.getListParams("paramitemlist",
                paramlist);
        actionVO.addPar(paramitemlist);

        request(CommonServers.getServerAddress(context)
                        + CommonServers.SERVER_SERVLET_WA, "WA00049",
                actionVO, this);
    }

    /**
     * 结束活动
     * @param mainid
     * @param flag
     * @param funinfo
     * @param paramlist
     */
    public void closedMarketingCam(String mainid, String flag,FunInfoVO funinfo,List<ParamItem> paramlist) {
        WAReqActionVO actionVO = WAReqActionVO
                .createCommonActionVO(COLOSED_MARKETING_CAM);
        actionVO.addPar("mainid", mainid);
        // The close flag is passed through as given; this class does not check its value.
        actionVO.addPar("closedflag", flag);
        actionVO.addPar(funinfo.getParams("funinfo"));
        WAParameterExt paramitemlist = ParamItem.getListParams("paramitemlist",
                paramlist);
        actionVO.addPar(paramitemlist);

        request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA,
                "WA00049", actionVO, this);
    }

    /**
     * 查询实体关联table 实体list
     * @param id
     * @param objectType
     * @param funinfo
     * @param paramlist
     */
    public void getMarketingCamRelatedList(String id, String objectType,FunInfoVO funinfo,List<ParamItem> paramlist){
        WAReqActionVO actionVO = WAReqActionVO
                .createCommonActionVO( GET_MARKETING_CAM_RELATE_LIST);
        actionVO.addPar("id",id);
        // The key here is camel-cased "objectType", as written.
        actionVO.addPar("objectType",objectType);
        actionVO.addPar(funinfo.getParams("funinfo"));
        WAParameterExt paramitemlist = ParamItem.getListParams("paramitemlist",
                paramlist);
        actionVO.addPar(paramitemlist);
        request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA,
                "WA00049", actionVO, this);
    }

    @Override
    public void onRequested(WARequestVO vo) {
        // Every action in the WA00049 component is processed in turn, so one reply carrying
        // several actions posts several messages.
        List<WAReqActionVO> listAction = vo
                .getReqComponentVO("WA00049").actionList;
        for (WAReqActionVO action : listAction) {
            WAResActionVO resVO = action.resActionVO;
            String actionType = action.getActiontype();

            // A missing response is treated as a failure and handled in the else branch.
            if (resVO != null && resVO.flag == 0) {
                // Any successful action that is not one of the three write actions lands here;
                // only the related-list type posts anything, and any other type is dropped by the
                // continue.
                if (!COMPLETE_MARKETING_CAM.equals(actionType)
                        && !SUBMIT_MARKETING_CAM_ACTION.equals(actionType)
                        && !COLOSED_MARKETING_CAM.equals(actionType)) {
                    if (GET_MARKETING_CAM_RELATE_LIST.equals(actionType)) {
                        // Only the first response struct is read; each entry of its returnValue is
                        // cast to a Map, so a non-map entry would throw ClassCastException out of
                        // this callback.
                        List<Object> returnValue = resVO.responseList.get(0).returnValue;
                        ArrayList<MarketingCamRelatedItemVO> list = new ArrayList<MarketingCamRelatedItemVO>();
                        for (Object o : returnValue) {
                            Map map = (Map) o;
                            MarketingCamRelatedItemVO marketingCamRelatedItemVO = new MarketingCamRelatedItemVO();
                            marketingCamRelatedItemVO.setAttribute(map);
                            list.add(marketingCamRelatedItemVO);
                        }
                        // Posts code 99 with an ArrayList of MarketingCamRelatedItemVO; an empty
                        // returnValue still posts 99 with an empty list.
                        handler.sendMessage(makeMessage(99, list));
                    }
                    continue;
                }else if (SUBMIT_MARKETING_CAM_ACTION.equals(actionType)) {
                    Message msg = new Message();
                    msg.what = 101;
                    msg.obj = resVO.desc;
                    handler.sendMessage(msg);
                }else{
                    // A successful complete or close both post a bare 101 with no obj, so the
                    // receiver cannot tell these two apart by the message alone.
                    handler.sendEmptyMessage(101);
                }
            } else {// 错误
                // Defaults to an empty string so the 100 message always carries a String, even
                // when no response object came back.
                String errorDesc = "";
                if (resVO != null)
                    errorDesc = resVO.desc;
                handler.sendMessage(makeMessage(100, errorDesc));
            }
        }

    }
}
