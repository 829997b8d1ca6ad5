/*
 * Requests the detail form of a related object and delivers the parsed form data through the
 * handler. getCFDetail stores the action type and whether the relation type is "Action". It then
 * turns each ParamItem into a paramid/paramvalue entry of a "paramitemlist" group, adds the type
 * and org id, and sends one WA00049 request. onRequested reads those two stored fields to pick the
 * matching reply and to choose which ShowFormDataVO class to build from its "relatedobjdetail"
 * map. For that reason getCFDetail must run before its reply is processed. Transport failures go
 * out as what = -10 with the status code in arg1.
 */
package wa.android.crm.object.dataprovider;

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
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.NoMajorVO;
import wa.android.crm.commonform.data.ShowFormDataVO;
import wa.android.crm.object.data.RelateShowItem;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

/**
 * 客户关联对象详情页面
 */
public class MORDetailProvider extends WAVORequester {
    /**
     * Success message code; PART_ACTION_FAILED and FLAG_PART_ACTION_FAILED match the values in the
     * other providers.
     */
    public  final int OK = 0;
    public final static int MSG_CHANNEL_FAILED = -1;
    public final int PART_ACTION_FAILED=4;
    public final int FLAG_PART_ACTION_FAILED=5;
    /**
     * Stored by getCFDetail; onRequested only parses replies whose action type equals it.
     */
    public String actiontype;

    private BaseActivity context;
    /**
     * Set by getCFDetail when the relation type is "Action", and read in onRequested to choose the
     * form data class.
     */
    private boolean isActionDetail = false;

    public MORDetailProvider(BaseActivity content, Handler handler) {
        super(content, handler, 100);
        this.context = content;
    }
    public MORDetailProvider(BaseActivity content, Handler handler, int handlerType) {
        super(content, handler, handlerType);
        this.context = content;
    }

    public void getCFDetail(NoMajorVO majoritem, RelateShowItem item, String actiontype) {
        this.actiontype = actiontype;
        // Builds its own request object with this as the callback, instead of the component/action
        // overload of request used by the other providers.
        WARequestVO waARequestVO = new WARequestVO(this);


        // The constant-first equals keeps a null relation type from throwing.
        if("Action".equals(item.getRelatetype())) isActionDetail = true;
        WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO(actiontype);
        WAParValueList paramList = new WAParValueList();
        // Each parameter item becomes one entry in the list. For example, two items give a group
        // with two {paramid, paramvalue} entries, and an empty list still sends an empty group.
        for (ParamItem paramitem : item.getParamitemlist()) {
            WAParValueVO paramdetail = new WAParValueVO();
            paramdetail.addField("paramid",paramitem.getId());
            paramdetail.addField("paramvalue",paramitem.getValue());
            paramList.addItem(paramdetail);
        }
        WAParameterExt objDetailExt = WAParameterExt.newWAParameterGroup("paramitemlist",
                paramList);
        actionVO1.addPar(objDetailExt);
        actionVO1.addPar("type", item.getRelatetype());
        // The org id comes from Constants for the current context.
        actionVO1.addPar("orgid", Constants.getOrgId(context));
        waARequestVO.addWAActionVO("WA00049", actionVO1);
        request(CommonServers.getServerAddress(context)
                + CommonServers.SERVER_SERVLET_WA, waARequestVO);

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequested( WARequestVO requestVO) {
        List<WAReqActionVO> listAction = requestVO.getReqComponentVO("WA00049").actionList;
        Map dataMap = new HashMap();

        ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
        ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
        ShowFormDataVO rra = null;
        wa.android.libs.commonform.data.ShowFormDataVO rra2 = null;

        for(WAReqActionVO action:listAction) {
            WAResActionVO resVO = action.resActionVO;
            String actionType = action.getActiontype();
            // Here a missing reply is recorded as a parse failure rather than a flag failure, and
            // the loop moves on to the next action.
            if(resVO == null) {
                partExceptionvo.getMessageList().add(actionType+" ");
                continue;
            }
            if(resVO.flag == 0 ){

                try {
                    // Only the reply matching the stored action type is parsed; others with flag 0
                    // are ignored.
                    if(action.getActiontype().equals(this.actiontype)){
                        WAResStructVO structVO  = resVO.responseList.get(0);
                        Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
                        Map dataM = data.get("relatedobjdetail");
                        // Action-type detail uses the library form data model
                        if("getCustomerRelatedObjectDetail".equals(actionType)&&isActionDetail) {
                            rra2 = new wa.android.libs.commonform.data.ShowFormDataVO();
                            rra2.setAttributes(dataM);
                        }else{
                            rra = new ShowFormDataVO();
                            rra.setAttributes(dataM);
                        }

                    }

                } catch (Exception e) {
                    // Failures such as a missing response or returnValue entry, or a bad cast, are
                    // recorded under the action type with a trailing space.
                    partExceptionvo.getMessageList().add(actionType+" ");
                    e.printStackTrace();
                }
            }else{
                String errorDesc;
                // The server description is used when present; otherwise the action type plus the
                // localized noDataReturn text.
                if(null!=resVO.desc) {
                    errorDesc = resVO.desc;
                }
                else{
                    errorDesc = actionType+context.getString(R.string.noDataReturn)  ;
                }
                flagpartExceptionvo.getFlagmessageList().add(errorDesc);
            }

        }
        // Both form data objects share the "showformdata" key, so if both were built, the library
        // version stored second replaces the other.
        if(rra != null)
            dataMap.put("showformdata", rra);

        if(rra2 != null)
            dataMap.put("showformdata", rra2);

        // A built form wins over any failures. Otherwise flag failures take precedence over parse
        // failures, and nothing is sent when neither list has entries.
        if(dataMap.size()>0)
            handler.sendMessage(makeMessage(OK, dataMap));
        else {
            if(flagpartExceptionvo.getFlagmessageList().size() != 0) {
                dataMap.put("flagexception", flagpartExceptionvo);
                handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
            }
            else if(partExceptionvo.getMessageList().size() != 0) {
                dataMap.put("exception", partExceptionvo);
                handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
            }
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
