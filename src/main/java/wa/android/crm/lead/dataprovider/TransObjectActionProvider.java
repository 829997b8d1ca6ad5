/*
 * Fetches and submits the actions available on a business object under component WA00049,
 * reporting back through the caller's Handler. getActions and submitiActions pick the server
 * action name from objecttype and post the request. The base class then calls onRequested or
 * onRequestFailed. onRequested tells a list reply from a submit reply by action type and answers
 * with OK, OK_ACTION or a failure code.
 */
package wa.android.crm.lead.dataprovider;

import android.os.Handler;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.crm.agentorder.data.ActionListVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

/**
 * @Description 返回转换对象动作列表Provider
 */
public class TransObjectActionProvider extends WAVORequester {
    /**
     * These are the Handler message codes. The two negative values mark failures, OK carries a
     * fetched ActionListVO and OK_ACTION carries a submit result text.
     */
    public static final int FAILED_SERVER_REFUSED = -1;
    public static final int FAILED_CANNOT_CONNECT_SERVER = -2;
    public static final int OK = 17;
    public static final int OK_ACTION = 18;

    public TransObjectActionProvider(BaseActivity content, Handler handler) {
        super(content, handler, 100);
    }

    public void getActions(String objecttype,
                           String id, FunInfoVO funInfoVO) {
        WARequestVO reqVO = new WARequestVO(this);
        WAReqActionVO actionVO = null;
        // AssistOrder and XLXForm have their own server actions, and every other objecttype,
        // including null, falls back to getObjectActionList. onRequested relies on these same
        // three names to recognise a list reply.
        if ("AssistOrder".equals(objecttype)) {
            actionVO = WAReqActionVO
                    .createCommonActionVO("getAssistOrderActionList");
        } else if ("XLXForm".equals(objecttype)) {
            actionVO = WAReqActionVO
                    .createCommonActionVO("getFormActionList");
        } else {
            actionVO = WAReqActionVO
                    .createCommonActionVO("getObjectActionList");
        }
        actionVO.addPar("objecttype", objecttype);
        actionVO.addPar("id", id);
        // funInfoVO is dereferenced here, so a null one throws before any request is sent.
        actionVO.addPar(funInfoVO.getParams("funinfo"));
        reqVO.addWAActionVO("WA00049", actionVO);
        request(CommonServers.getServerAddress(context)
                + CommonServers.SERVER_SERVLET_WA, reqVO);
    }

    public void submitiActions(String id, String clientid, String actiontype,
                               String objecttype, FunInfoVO funInfoVO, GpsInfoVO gpsInfoVO) {

        WARequestVO reqVO = new WARequestVO(this);
        WAReqActionVO actionVO = null;
        // This is the same three-way choice as getActions, but with the submit actions. The gps
        // info is sent too, so gpsInfoVO must also be non-null.
        if ("AssistOrder".equals(objecttype)) {
            actionVO = WAReqActionVO
                    .createCommonActionVO("submitAssistOrderAction");
        } else if ("XLXForm".equals(objecttype)) {
            actionVO = WAReqActionVO
                    .createCommonActionVO("submitFormAction");
        } else {
            actionVO = WAReqActionVO
                    .createCommonActionVO("submitObjectAction");
        }
        actionVO.addPar("clientid", clientid);
        actionVO.addPar("actiontype", actiontype);
        actionVO.addPar("objecttype", objecttype);
        actionVO.addPar("id", id);
        actionVO.addPar(funInfoVO.getParams("funinfo"));
        actionVO.addPar(gpsInfoVO.getParams("gpslocation"));
        reqVO.addWAActionVO("WA00049", actionVO);
        request(CommonServers.getServerAddress(context)
                + CommonServers.SERVER_SERVLET_WA, reqVO);
    }

    @Override
    public void onRequested(WARequestVO vo) {
        List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
        for (WAReqActionVO action : listAction) {
            WAResActionVO resVO = action.resActionVO;
            String actionType = action.getActiontype();
            // Any nonzero flag is a server-side failure. The server's desc is used if present,
            // otherwise the action name plus a no-data text.
            if (resVO.flag != 0) {
                String errorDesc;
                if (resVO.desc != null) {
                    errorDesc = resVO.desc;
                } else {
                    errorDesc = actionType + context.getString(R.string.noDataReturn);
                }
                handler.sendMessage(handler.obtainMessage(
                        FAILED_SERVER_REFUSED, errorDesc));
            } else {
                try {
                    // A list reply is one of the three fetch action names; anything else is
                    // treated as the result of a submit.
                    if ("getObjectActionList".equals(actionType) || "getAssistOrderActionList".equals(actionType)
                            || "getFormActionList".equals(actionType)) {
                        List<Object> returnValue = action.resActionVO.responseList
                                .get(0).returnValue;
                        // An empty return list sends no message at all, so the caller gets neither
                        // OK nor a failure for it.
                        if (returnValue.size() > 0) {
                            Map<?, ?> data = (Map<?, ?>) returnValue.get(0);
                            ActionListVO actionlist = new ActionListVO();
                            // The boactionlist entry becomes the ActionListVO's attributes; a
                            // missing entry passes null to setAttributes.
                            Map dataM = (Map) data
                                    .get("boactionlist");
                            actionlist.setAttributes(dataM);
                            handler.sendMessage(handler.obtainMessage(OK,
                                    actionlist));
                        }
                    } else {
                        String errorDesc;
                        // For a submit, a non-empty server desc is passed through, while an empty
                        // or null one is replaced by the generic success text.
                        if (!TextUtils.isEmpty(resVO.desc)) {
                            errorDesc = resVO.desc;
                        } else {
                            errorDesc = context.getResources().getString(R.string.operat_success);
                        }
                        handler.sendMessage(handler.obtainMessage(OK_ACTION, errorDesc));
                    }
                } catch (Exception e) {
                    // Any cast or index error while reading the reply, such as an empty
                    // responseList, ends here and is reported as FAILED_SERVER_REFUSED with the
                    // return-data-error text.
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(
                            FAILED_SERVER_REFUSED,
                            context.getString(R.string.return_data_error)));
                }
            }
        }
    }

    @Override
    public void onRequestFailed(int reason) {
        // The failure reason goes in arg1 of the message rather than obj.
        handler.sendMessage(handler.obtainMessage(
                FAILED_CANNOT_CONNECT_SERVER, reason, 0));
    }
}
