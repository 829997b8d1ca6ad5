/*
 * Sends form-detail requests to the server and turns the parsed responses into Handler messages.
 * Both request methods build one action whose type is the name stored in `actions` under
 * "getDetail", file it under `componentid` and post it to the server servlet. `onRequested` then
 * walks every returned action of that component, building a detail VO, an attachment list or a
 * delete flag and collecting errors. It ends by sending a success and/or failure message built on
 * one shared result map.
 */
package wa.android.yonyoucrm.visitrecord.provider;

import android.os.Handler;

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
import wa.android.libs.commonform.data.CFAttachListVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ShowFormDataVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

/**
 * 获取拜访对象详情及附件列表的Provider
 */
public class VisitCfDetailProvider extends WAVORequester {

    // 获取详情操作
    public static final String getDETAIL = "getDetail";
    //删除操作
    public static final String deleteDETAIL="deleteDetail";
    // 初始化调用handler传递状态值
    public static final int MSG_CHANNEL_FAILED = -1;
    /**
     * Message `what` codes sent to the handler; a delete-only result uses the literal code 6
     * instead.
     */
    public final int OK = 0;
    public final int PART_ACTION_FAILED = 4;
    /**
     * Used when at least one action came back with a nonzero flag; this outranks
     * `PART_ACTION_FAILED`, so only one failure message is ever sent.
     */
    public final int FLAG_PART_ACTION_FAILED = 5;

    /**
     * Supplies orgid, subbnstype, bnstype and the "funinfo" parameter group to the requests.
     */
    protected FunInfoVO funInfo;

    /**
     * Maps the keys `getDETAIL` and `deleteDETAIL` to the server's action type names. A missing
     * key yields a null action type.
     */
    protected Map<String, String> actions;

    /**
     * Key under which actions are added to the request and looked up again in `onRequested`.
     */
    protected String componentid;

    public VisitCfDetailProvider(BaseActivity context, Handler handler, String componentid,
                                 Map<String, String> actions, FunInfoVO funInfo) {
        super(context, handler, 100);
        this.funInfo = funInfo;
        this.actions = actions;
        this.componentid = componentid;
    }

    /**
     * Unlike `getCFDetailVisit`, sends its values as a paramitemlist of id/value pairs. Here
     * `sub_id` goes out as "id" and `id` as "eventid".
     */
    public void getCFDetail(String id, String objecttype, String sub_id, String funcode) {
        WARequestVO waARequestVO = new WARequestVO(this);
        WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO(actions.get(getDETAIL));
        actionVO1.addPar("type", objecttype);
        actionVO1.addPar("orgid", funInfo.getOrgid());
        // 参数列表 paramitemlist
        WAParValueList paramList = new WAParValueList();
        WAParValueVO paramdetail_id = new WAParValueVO();
        paramdetail_id.addField("paramid", "id");
        paramdetail_id.addField("paramvalue", sub_id);
        WAParValueVO paramdetail_eid = new WAParValueVO();
        paramdetail_eid.addField("paramid", "eventid");
        paramdetail_eid.addField("paramvalue", id);
        WAParValueVO paramdetail_subbnstype = new WAParValueVO();
        paramdetail_subbnstype.addField("paramid", "subbnstype");
        paramdetail_subbnstype.addField("paramvalue", funInfo.getSubbnstype());
        WAParValueVO paramdetail_bnstype = new WAParValueVO();
        paramdetail_bnstype.addField("paramid", "bnstype");
        paramdetail_bnstype.addField("paramvalue", funInfo.getBnstype());
        WAParValueVO paramdetail_funcode = new WAParValueVO();
        paramdetail_funcode.addField("paramid", "funcode");
        paramdetail_funcode.addField("paramvalue", funcode);

        paramList.addItem(paramdetail_id);
        paramList.addItem(paramdetail_eid);
        paramList.addItem(paramdetail_subbnstype);
        paramList.addItem(paramdetail_bnstype);
        paramList.addItem(paramdetail_funcode);
        // Wraps the five pairs into one grouped parameter named "paramitemlist".
        WAParameterExt objDetailExt = WAParameterExt.newWAParameterGroup("paramitemlist", paramList);
        actionVO1.addPar(objDetailExt);

        waARequestVO.addWAActionVO(componentid, actionVO1);
        // 发送请求
        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waARequestVO);
    }

    // 按对象类型和id获取详情
    public void getCFDetailVisit(String id, String objecttype) {

        // Sends objecttype and id as plain parameters, with row count fixed at the string "50".
        WARequestVO waARequestVO = new WARequestVO(this);

        WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO(actions.get(getDETAIL));

        actionVO1.addPar("objecttype", objecttype);
        actionVO1.addPar("id", id);
        actionVO1.addPar("maxrows","50");
        // Appends the parameters that `funInfo` builds under the name "funinfo".
        actionVO1.addPar(funInfo.getParams("funinfo"));

        waARequestVO.addWAActionVO(componentid, actionVO1);
        // 发送请求
        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waARequestVO);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void onRequested(WARequestVO vo) {
        // Only actions of this component are read. A successful action of any type other than the
        // three handled below is ignored.
        List<WAReqActionVO> listAction = vo.getReqComponentVO(componentid).actionList;
        Map dataMap = new HashMap();
        ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();// 部分错误信息
        ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();// 命令错误信息
        ShowFormDataVO rra = null;
        CFAttachListVO attlist = null;
        for (WAReqActionVO action : listAction) {
            WAResActionVO resVO = action.resActionVO;
            String actionType = action.getActiontype();
            // 请求成功
            if (resVO.flag == 0)
            {
                // A missing response entry or an unexpected value type throws inside this block.
                // It becomes a dataReadError message in `partExceptionvo` instead of aborting the
                // loop.
                try {
                    if(action.getActiontype().equals(actions.get(getDETAIL))) {
                        WAResStructVO structVO = resVO.responseList.get(0);
                        Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
                        rra = new ShowFormDataVO();
                        Map dataM = data.get("objectdetail");
                        // Falls back to "relatedobjdetail" when "objectdetail" is absent. If both
                        // are missing, null is passed on.
                        if(dataM == null) {
                            dataM = data.get("relatedobjdetail");
                        }
                        rra.setAttributes(dataM);
                    }else  if(action.getActiontype().equals("getCFAttachList")) {
                        WAResStructVO structVO = resVO.responseList.get(0);
                        Map<String,Map> data= (Map<String,Map>) structVO.returnValue.get(0);
                        attlist =new CFAttachListVO();
                        Map dataM = data.get("attendattachlist");
                        attlist.setAttributes(dataM);
                    }else if (actionType.equals(actions.get(deleteDETAIL))) {
                        dataMap.put("delok", true);
                    }
                } catch (Exception e) {
                    partExceptionvo.getMessageList().add(context.getResources().getString(R.string.dataReadError));
                    e.printStackTrace();
                }
            } else {
                // 请求失败
                String errorDesc;
                // An empty server description is replaced by the generic nodata text.
                if (resVO.desc.length() != 0)
                    errorDesc = resVO.desc;
                else
                    errorDesc = context.getResources().getString(R.string.nodata);
                flagpartExceptionvo.getFlagmessageList().add(errorDesc);
            }
        }

        // Only results that were actually built are put in the map.
        if(rra!=null) {
            dataMap.put("showformdata", rra);//  把拜访对象详情数据传递
        }
        if(attlist!=null){
            dataMap.put("attendattachlist", attlist);
        }
        // OK is sent only when the map holds exactly one result. Example: detail plus attachment
        // list gives size 2, so no OK message is sent.
        if(dataMap.size()==1 && (dataMap.containsKey("showformdata") ||dataMap.containsKey("attendattachlist"))   ) {
            handler.sendMessage(makeMessage(OK, dataMap));
        }
        // A delete result alone is reported with code 6. Delete mixed with any other result sends
        // nothing here.
        if(dataMap.size()==1 && dataMap.containsKey("delok") ) {
            handler.sendMessage(makeMessage(6, dataMap));
        }
        // Runs after the success checks, so the handler may receive OK and then a failure message.
        // Both carry the same `dataMap` instance, now also holding the exception entry.
        if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
            dataMap.put("flagexception", flagpartExceptionvo);
            handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
        } else if (partExceptionvo.getMessageList().size() != 0) {
            dataMap.put("exception", partExceptionvo);
            handler.sendMessage(makeMessage(PART_ACTION_FAILED,dataMap));
        }

    }
}
