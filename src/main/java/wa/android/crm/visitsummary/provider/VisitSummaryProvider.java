/*
 * Builds and sends one WA00049 request for a visit-summary detail and turns the reply into a
 * message for the caller's handler. getCFDetail adds the detail action and, unless the first
 * action type is the schedule detail, may add the related-object list and the object action list,
 * each carrying the same funinfo group. onRequested parses each action's reply into a value
 * object, collects them in a map and sends OK, FLAG_PART_ACTION_FAILED or PART_ACTION_FAILED.
 * onRequestFailed sends code -10 with the transport code in arg1.
 */
package wa.android.crm.visitsummary.provider;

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
import wa.android.crm.agentorder.data.ActionListVO;
import wa.android.crm.commonform.data.CFAttachListVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.object.data.ROListDataVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ShowFormDataVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

/**
 * 拜访总结详情数据请求类
 */
public class VisitSummaryProvider extends WAVORequester {
    /**
     * Index 0 is the detail action type. Index 1 is the related-list action type, read whenever
     * getCFDetail builds the related-list action and whenever onRequested reaches that comparison.
     * Only the four-argument constructor sets this field, so the other constructors leave it null.
     */
    public String[] actiontype;
    private String objectType;

    public VisitSummaryProvider(BaseActivity content, Handler handler, int msgId) {
        super(content, handler, msgId);

    }

    public VisitSummaryProvider(BaseActivity content, Handler handler) {
        // Uses 100 as the message id when the caller gives none.
        super(content, handler, 100);

    }


    /**
     * 请求成功，已取得表单数据
     */
    public final int OK = 0;

    /**
     * 部分动作解析出错
     */
    public final int PART_ACTION_FAILED = 4;
    /**
     * 部分动作返回失败标志
     */
    public final int FLAG_PART_ACTION_FAILED = 5;

    public final static int MSG_CHANNEL_FAILED = -1;

    public VisitSummaryProvider(BaseActivity content, Handler handler, String[] actiontype, String objectType) {
        super(content, handler, 100);
        this.actiontype = actiontype;
        this.objectType = objectType;
    }

    /**
     * 发送请求获取详情、关联列表和动作列表
     */
    public void getCFDetail(String id, List<FunInfoVO> funinfo, boolean isFunl) {
        // All actions below join this one request and go out in a single call.
        WARequestVO waARequestVO = new WARequestVO(this);

        // The detail action asks for at most 50 rows.
        WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO(actiontype[0]);
        actionVO1.addPar("id", id);
        actionVO1.addPar("maxrows", "50");
        WAParValueList assistantList = new WAParValueList();
        // Each FunInfoVO becomes one entry with orgid, funcode, bnstype and winid. Each action
        // builds its own copy of this list from the same funinfo.
        for (FunInfoVO fun : funinfo) {
            WAParValueVO taskdetail = new WAParValueVO();
            taskdetail.addField("orgid", fun.getOrgid());
            taskdetail.addField("funcode", fun.getFuncode());
            taskdetail.addField("bnstype", fun.getBnstype());
            taskdetail.addField("winid", fun.getWinid());
            assistantList.addItem(taskdetail);
        }
        WAParameterExt objDetailExt = WAParameterExt.newWAParameterGroup("funinfo",
                assistantList);
        actionVO1.addPar(objDetailExt);
        waARequestVO.addWAActionVO("WA00049", actionVO1);
        // For the schedule detail type, only the detail action is sent.
        if (!actiontype[0].equals("getPOPSAScheduleDetail")) {
            // isFunl true leaves out the related-object list action, so no "rod" entry can come
            // back.
            if (!isFunl) {
                WAReqActionVO actionVO2 = WAReqActionVO.createCommonActionVO(actiontype[1]);
                actionVO2.addPar("id", id);
                WAParValueList assistantList2 = new WAParValueList();
                for (FunInfoVO fun : funinfo) {
                    WAParValueVO taskdetail = new WAParValueVO();
                    taskdetail.addField("orgid", fun.getOrgid());
                    taskdetail.addField("funcode", fun.getFuncode());
                    taskdetail.addField("bnstype", fun.getBnstype());
                    taskdetail.addField("winid", fun.getWinid());
                    assistantList2.addItem(taskdetail);
                }
                WAParameterExt ROListExt = WAParameterExt.newWAParameterGroup("funinfo",
                        assistantList2);
                actionVO2.addPar(ROListExt);
                waARequestVO.addWAActionVO("WA00049", actionVO2);
            }
            // Asks for the actions available on this record, with the object type fixed to
            // "Action".
            WAReqActionVO actionVO3 = WAReqActionVO.createCommonActionVO("getObjectActionList");
            actionVO3.addPar("objecttype", "Action");
            actionVO3.addPar("id", id);
            WAParValueList assistantList1 = new WAParValueList();
            for (FunInfoVO fun : funinfo) {
                WAParValueVO taskdetail = new WAParValueVO();
                taskdetail.addField("orgid", fun.getOrgid());
                taskdetail.addField("funcode", fun.getFuncode());
                taskdetail.addField("bnstype", fun.getBnstype());
                taskdetail.addField("winid", fun.getWinid());
                assistantList1.addItem(taskdetail);
            }
            WAParameterExt objDetailExt2 = WAParameterExt.newWAParameterGroup("funinfo",
                    assistantList1);
            actionVO3.addPar(objDetailExt2);
            waARequestVO.addWAActionVO("WA00049", actionVO3);
        }

        // The server address is read from the activity context each time, so a changed server
        // setting takes effect on the next request.
        String url = CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA;
        request(url, waARequestVO);
    }

    /**
     * Defaults isFunl to false, so the related-object list is included.
     */
    public void getCFDetail(String id, List<FunInfoVO> funinfo) {
        getCFDetail(id, funinfo, false);
    }


    @Override
    public void onRequested(WARequestVO vo) {
        // Each request action carries its own response in resActionVO, which may be null if the
        // server returned nothing for it.
        List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;

        Map dataMap = new HashMap();
        ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
        ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();

        ShowFormDataVO rra = null;
        ROListDataVO rod = null;
        CFAttachListVO attlist = null;
        ActionListVO actionlist = null;

        for (WAReqActionVO action : listAction) {
            WAResActionVO resVO = action.resActionVO;
            String actionType = action.getActiontype();
            // Only flag 0 counts as success. Any other flag, or a missing response, goes to the
            // flag-error list below.
            if (resVO != null && resVO.flag == 0) {
                try {
                    WAResStructVO structVO;
                    Map<String, Map> data;
                    Map dataM;

                    // The order of these checks matters: if actiontype[0] is "getCFDetail", this
                    // branch runs and reads "showformdata" rather than "objectdetail".
                    if (action.getActiontype().equals("getCFDetail")) {

                        // Only the first response struct and its first return value are read. An
                        // empty list throws, which the catch below records as a parse error for
                        // this action.
                        structVO = resVO.responseList.get(0);
                        data = (Map<String, Map>) structVO.returnValue.get(0);
                        rra = new ShowFormDataVO();
                        dataM = data.get("showformdata");
                        rra.setAttributes(dataM);

                    } else if (action.getActiontype().equals("getCFAttachList")) {

                        structVO = resVO.responseList.get(0);
                        data = (Map<String, Map>) structVO.returnValue.get(0);
                        attlist = new CFAttachListVO();
                        dataM = data.get("attendattachlist");
                        attlist.setAttributes(dataM);

                    } else if (action.getActiontype().equals(actiontype[0])) {

                        structVO = resVO.responseList.get(0);
                        data = (Map<String, Map>) structVO.returnValue.get(0);
                        rra = new ShowFormDataVO();
                        dataM = data.get("objectdetail");
                        rra.setAttributes(dataM);

                    } else if (action.getActiontype().equals(actiontype[1])) {

                        structVO = resVO.responseList.get(0);
                        data = (Map<String, Map>) structVO.returnValue.get(0);
                        rod = new ROListDataVO();
                        dataM = data.get("relateobjlist");
                        rod.setAttributes(dataM);
                    } else if (action.getActiontype().equals("getObjectActionList")) {

                        structVO = resVO.responseList.get(0);
                        data = (Map<String, Map>) structVO.returnValue.get(0);
                        actionlist = new ActionListVO();
                        dataM = data.get("boactionlist");
                        actionlist.setAttributes(dataM);
                    }
                } catch (Exception e) {
                    // 解析出错的动作记入部分错误，继续处理其余动作
                    partExceptionvo.getMessageList().add(
                            actionType + " ");
                    e.printStackTrace();
                }
                continue;
            } else {
                // With no response at all, the action name plus a localized "no data" text stands
                // in for the server's description.
                String errorDesc;
                // 没有返回结果时用动作名加提示作为错误信息
                if (resVO != null) {
                    errorDesc = resVO.desc;
                } else {
                    errorDesc = actionType + context.getString(R.string.noDataReturn);
                }
                flagpartExceptionvo.getFlagmessageList().add(errorDesc);
            }
        }

        // Only value objects that were parsed are stored, under the keys the handler reads. The
        // related-object list is stored under "rod".
        if (rra != null) {
            dataMap.put("showformdata", rra);
        }
        if (attlist != null) {
            dataMap.put("attendattachlist", attlist);
        }
        if (rod != null) {
            dataMap.put("rod", rod);
        }
        if (actionlist != null) {
            dataMap.put("actionlist", actionlist);
        }
        // The reply counts as OK whenever the detail form was parsed, even if other actions
        // failed. In that case their errors are not passed on.
        if (dataMap.size() > 0 && dataMap.get("showformdata") != null) {
            handler.sendMessage(makeMessage(OK, dataMap));
        } else {
            // Without a detail form, server-flag errors take precedence over parse errors. If
            // neither list has entries, no message is sent.
            if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
                dataMap.put("flagexception", flagpartExceptionvo);
                handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
            } else if (partExceptionvo.getMessageList().size() != 0) {
                dataMap.put("exception", partExceptionvo);
                handler.sendMessage(makeMessage(PART_ACTION_FAILED,
                        dataMap));
            }
        }
    }

    @Override
    public void onRequestFailed(int code) {
        // A transport failure is reported as what -10 with the failure code in arg1, and with no
        // data object.
        Message msg = makeMessage(-10, null);
        msg.arg1 = code;
        handler.sendMessage(msg);

    }


}
