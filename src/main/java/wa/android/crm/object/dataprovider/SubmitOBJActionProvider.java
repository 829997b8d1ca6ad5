/*
 * Submits an operation on a single object to the WA server, then reports the outcome through the
 * Handler. The request carries the device id, the object id, a GPS location group, a funinfo group
 * and a list of item key/value pairs. Both doAction overloads build this same request, except that
 * one sends actiontype and the other objecttype. Each also stores ActionType in a field, which
 * onRequested reads later to choose the success message, so a second doAction before the first
 * reply arrives changes how that reply is reported. Success is reported only for the delete and
 * return types; flagged or empty responses are collected and sent as one failure message.
 */
package wa.android.crm.object.dataprovider;

import android.os.Handler;

import java.util.ArrayList;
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
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class SubmitOBJActionProvider extends WAVORequester {
    /**
     * Equals the code sent for a successful delete; a successful return uses 3 and failures use 5.
     */
    public final int OK = 1;
    /**
     * The last action type passed to doAction. If it is null, the equals check in onRequested
     * throws, the catch block only prints the exception, and no success message is sent.
     */
    private String ActionType="";

    public SubmitOBJActionProvider(BaseActivity context, Handler handler)
    {
    	 // The message id defaults to 100 when none is given.
    	 super(context, handler, 100);
    }
    
    public SubmitOBJActionProvider(BaseActivity context, Handler handler,int msgId)
    {
    	 super(context, handler,msgId);
    }

    /**
     * gpsInfo, funcode and paramArrayList must be non-null, since each one is dereferenced while
     * the request is built.
     */
    public void doAction(String submitActionType,String clientid,String objectId,FunInfoVO funcode,GpsInfoVO gpsInfo,String ActionType,ArrayList<ParamItem> paramArrayList) {
    	this.ActionType = ActionType;
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(submitActionType);
        actionVO.addPar("clientid", clientid);//手持手机客户端提交操作的设备标识/*IMEI待处理*/
        actionVO.addPar("id", objectId);//对象的唯一键值
        actionVO.addPar("actiontype", ActionType);//操作类型
        /*gpslocation*/
        WAParValueVO paramVO = new WAParValueVO();
        // The location travels as a one-row group named gpslocation, with longitude, elevation and
        // latitude fields.
        paramVO.addField("jlongitude", gpsInfo.getJlongitude());
        paramVO.addField("helevation", gpsInfo.getHelevation());
        paramVO.addField("wlatitude", gpsInfo.getWlatitude());
        WAParValueList paramListVO = new WAParValueList();
        paramListVO.addItem(paramVO);
        WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("gpslocation", paramListVO);
        actionVO.addPar(waParameterExt);
        /*request funinfo*/
        WAParValueVO param = new WAParValueVO();
        param.addField("orgid", funcode.getOrgid());
        param.addField("funcode", funcode.getFuncode());
        // Here bnstype comes from getBnstype, while SubROListProvider fills it from getSubbnstype.
        param.addField("bnstype", funcode.getBnstype());
        param.addField("winid", funcode.getWinid());
        param.addField("subbnstype", "");//注意此处传空值
        WAParValueList paramlist = new WAParValueList();
        paramlist.addItem(param);
        WAParameterExt waParameter = WAParameterExt.newWAParameterGroup("funinfo", paramlist);
        actionVO.addPar(waParameter);
        /*request paramitemlist*/
        WAParValueList paramList = new WAParValueList();
        // Items use the itemkey and itemvalue field names; an empty list still sends a
        // paramitemlist group with no rows.
        for(ParamItem paramitem : paramArrayList){
        	WAParValueVO paramdetail = new WAParValueVO();
        	paramdetail.addField("itemkey", paramitem.getId());
        	paramdetail.addField("itemvalue", paramitem.getValue());
        	paramList.addItem(paramdetail);
        }
        WAParameterExt paramListExt = WAParameterExt.newWAParameterGroup("paramitemlist", paramList);
        actionVO.addPar(paramListExt);
        
        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
                "WA00049", actionVO, this);
    }
    /**
     * Same request as the overload above, but objecttype takes the place of the actiontype
     * parameter; ActionType is still stored so that the reply handling depends on it.
     */
    public void doAction(String submitActionType,String clientid,String objectId,FunInfoVO funcode,GpsInfoVO gpsInfo,String ActionType,ArrayList<ParamItem> paramArrayList,String objecttype) {
    	this.ActionType = ActionType;
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(submitActionType);
        actionVO.addPar("clientid", clientid);//手持手机客户端提交操作的设备标识/*IMEI待处理*/
        actionVO.addPar("id", objectId);//对象的唯一键值
        actionVO.addPar("objecttype", objecttype);//对象类型
        /*gpslocation*/
        WAParValueVO paramVO = new WAParValueVO();
        paramVO.addField("jlongitude", gpsInfo.getJlongitude());
        paramVO.addField("helevation", gpsInfo.getHelevation());
        paramVO.addField("wlatitude", gpsInfo.getWlatitude());
        WAParValueList paramListVO = new WAParValueList();
        paramListVO.addItem(paramVO);
        WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("gpslocation", paramListVO);
        actionVO.addPar(waParameterExt);
        /*request funinfo*/
        WAParValueVO param = new WAParValueVO();
        param.addField("orgid", funcode.getOrgid());
        param.addField("funcode", funcode.getFuncode());
        param.addField("bnstype", funcode.getBnstype());
        param.addField("winid", funcode.getWinid());
        param.addField("subbnstype", "");//注意此处传空值
        WAParValueList paramlist = new WAParValueList();
        paramlist.addItem(param);
        WAParameterExt waParameter = WAParameterExt.newWAParameterGroup("funinfo", paramlist);
        actionVO.addPar(waParameter);
        /*request paramitemlist*/
        WAParValueList paramList = new WAParValueList();
        for(ParamItem paramitem : paramArrayList){
        	WAParValueVO paramdetail = new WAParValueVO();
        	paramdetail.addField("itemkey", paramitem.getId());
        	paramdetail.addField("itemvalue", paramitem.getValue());
        	paramList.addItem(paramdetail);
        }
        WAParameterExt paramListExt = WAParameterExt.newWAParameterGroup("paramitemlist", paramList);
        actionVO.addPar(paramListExt);
        
        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
                "WA00049", actionVO, this);
    }
    @Override
    public void onRequested(WARequestVO vo) {
        List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
        Map<String, Object> dataMap = new HashMap<String, Object>();
        ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
        
        for (WAReqActionVO action : listAction) {
            WAResActionVO resVO = action.resActionVO;
            String actionType = action.getActiontype();

            // A null resVO falls through to the else branch and is reported as no data returned.
            if (resVO != null && resVO.flag == 0) {
                try {
                    // Each successful action sends its own message: delete sends code 1 with
                    // delok, return sends code 3 with returnok, and any other type sends nothing.
                    if(this.ActionType.equals("delete")){
                    	dataMap.put("delok", true);
                    	// dataMap is shared across actions and with the failure message below, so
                    	// later messages also carry keys added earlier.
                    	handler.sendMessage(makeMessage(1, dataMap));
                    }else if(this.ActionType.equals("return")){
                    	dataMap.put("returnok", true);
                    	handler.sendMessage(makeMessage(3, dataMap));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The server's desc is used when a response exists; otherwise the localized
                // no-data text follows the action type.
                String errorDesc = (resVO != null) ? resVO.desc : actionType + context.getString(R.string.noDataReturn);
                flagpartExceptionvo.getFlagmessageList().add(errorDesc);
            }
        }
        // All failures are sent together after the loop, as code 5 under flagexception, possibly
        // after success messages for other actions.
        if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
            dataMap.put("flagexception", flagpartExceptionvo);
            handler.sendMessage(makeMessage(5, dataMap));
        } 
    }
}
