/*
 * Requests pages of related objects from the WA server and turns each reply into one Handler
 * message. The constructors fix three things: the message id (100 unless one is given), the
 * numeric object type, and the RelateShowItem whose relate type and parameter items shape the
 * request. getSubROList needs both the object type and the RelateShowItem, while getEvenActionList
 * takes its filter from a FunInfoVO instead. Every request goes to component WA00049 with this
 * object as callback, so onRequested or onRequestFailed runs later and reports through the
 * handler. In onRequested, parsed nomajorlist data wins over any recorded error, and the
 * isCustomer flag picks the message code.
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
import wa.android.crm.commonform.data.NoMajorList;
import wa.android.crm.object.data.RelateShowItem;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

public class SubROListProvider extends WAVORequester
{
    /**
     * Message code for a successful list when isCustomer is false; PART_ACTION_FAILED reports a
     * reply that could not be parsed, FLAG_PART_ACTION_FAILED a reply the server flagged or left
     * empty.
     */
    public final int OK = 0;
	 public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;
    /**
     * Static, unlike the other codes, so getMsgChannelFailed can return it without an instance.
     */
    public static final int MSG_CHANNEL_FAILED = -1;
    /**
     * Source of the relate type and parameter items for getSubROList and of the message choice in
     * onRequested; only the four- and five-argument constructors set it.
     */
    private RelateShowItem relateShowItem;
    private String objectType;//表示异构对象类型
    /**
     * When true, a successful reply is sent with code 38, 58 or 48 depending on the relate type,
     * instead of OK.
     */
    private boolean isCustomer = false;
    

    public SubROListProvider(BaseActivity context, Handler handler)
    {
        // Every constructor that takes no msgId passes 100 to WAVORequester.
        super(context, handler, 100);
    }

    public SubROListProvider(BaseActivity context, Handler handler, int msgId)
    {
        super(context, handler, msgId);
    }
    
    public SubROListProvider(BaseActivity context, Handler handler,String objectType)
    {
        super(context, handler, 100);
        this.objectType = objectType;
    }
    
    public SubROListProvider(BaseActivity context, Handler handler,String objectType,RelateShowItem relateShowItem)
    {
        super(context, handler, 100);
        this.objectType = objectType;
        this.relateShowItem = relateShowItem;
    }

    public SubROListProvider(BaseActivity context, Handler handler,String objectType,RelateShowItem relateShowItem,boolean isCustomer)
    {
        super(context, handler, 100);
        this.isCustomer = isCustomer;
        this.objectType = objectType;
        this.relateShowItem = relateShowItem;
    }
    
    public static int getMsgChannelFailed()
    {
        return MSG_CHANNEL_FAILED;
    }
    /**
     * Get the objects related to an agenda action, one page of 25 from the startline row
     */
    public void getEvenActionList(String id,FunInfoVO funInfo,String startline)
    {
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getAgendaActionRelateObjectList");
    	WAParValueVO paramVO = new WAParValueVO();
        paramVO.addField("orgid", funInfo.getOrgid());
        paramVO.addField("funcode",funInfo.getFuncode());
        // The funinfo group's bnstype field carries the sub business type from getSubbnstype.
        paramVO.addField("bnstype", funInfo.getSubbnstype());
        paramVO.addField("winid",funInfo.getWinid());
        WAParValueList paramListVO = new WAParValueList();
        paramListVO.addItem(paramVO);
        // The four fields travel as a one-row group named funinfo.
        WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo", paramListVO);
        actionVO.addPar(waParameterExt);
        actionVO.addPar("id",id);
        // Page size is fixed at 25 here; startline is passed through unchanged.
        actionVO.addPar("count", "25");
        actionVO.addPar("startline", startline);
        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
                "WA00049", actionVO, this);
    }
    /**
     * 相关对象
     */
    private String getObjRelateListActionTypeByObjectType(){
    	String objListActionType="";
        // objectType must hold a decimal integer; null or non-numeric text makes Integer.valueOf
        // throw NumberFormatException, so the constructors without objectType cannot drive
        // getSubROList. Example: "4" selects getBONonMajorRelateObjectList.
        switch (Integer.valueOf(objectType)) {
        case 1:objListActionType="getCustomerNonMajorRelateObjectList";//客户
			break;
		case 2:objListActionType="getLeadNonMajorRelateObjectList";//线索
			break;
		case 3:objListActionType="getContactorNoMajorROList";//联系人
			break;
		case 4:objListActionType="getBONonMajorRelateObjectList";//商机
			break;
		case 5:objListActionType="getActionNonMajorRelateObjectList";//行动
			break;
		case 6:objListActionType="getCFormSubRelateObjectList";//活动
			break;
		case 7:objListActionType="getServiceOrderNonMajorRelateObjectList";//服务单
			break;
		case 8:objListActionType="getReceiptNoMajorRelateObjectList";//回款
			break;
			case 9:objListActionType="getAssistOrderNonMajorRelateObjectList";//派工单
				break;
			case 10:objListActionType="getTaskCardDetailList";//报工单详情
			break;
		// Any unmapped number, such as 11, leaves the action type as the empty string.
		default:
			break;
		}
        return objListActionType;
    }
    
    
    /**
     * Get object sub relational list
     */

    public void getSubROList(String startline)
    {
        /**obtain relevant object typ performed by the action type*/ 
    	WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(getObjRelateListActionTypeByObjectType());
        // Same request as the two-argument overload below, except that the page size is fixed at
        // 25.
        actionVO.addPar("count", "25");
        actionVO.addPar("startline", startline);
        actionVO.addPar("orgid", Constants.getOrgId(context));
        // relateShowItem must be non-null here; its relate type becomes the type parameter and, in
        // onRequested, the key for rsiMap.
        actionVO.addPar("type", relateShowItem.getRelatetype());
        //paramitemlist
        List<ParamItem> paramitemlist = relateShowItem.getParamitemlist();
        WAParValueList paramListVO1 = new WAParValueList();
        // Each ParamItem becomes one row with paramid and paramvalue fields; an empty list still
        // sends an empty paramitemlist group.
        for(ParamItem param : paramitemlist){
        	WAParValueVO paramVO = new WAParValueVO();
            paramVO.addField("paramid", param.getId());
            paramVO.addField("paramvalue", param.getValue());
            paramListVO1.addItem(paramVO);
        }
        WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("paramitemlist", paramListVO1);
        actionVO.addPar(waParameterExt);
        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
                "WA00049", actionVO, this);
    }
    
    public void getSubROList(String startline,String line)
    {
        /**obtain relevant object typ performed by the action type*/ 
    	WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(getObjRelateListActionTypeByObjectType());
        // line is the page size, sent as count in place of the fixed 25.
        actionVO.addPar("count", line);
        actionVO.addPar("startline", startline);
        actionVO.addPar("orgid", Constants.getOrgId(context));
        actionVO.addPar("type", relateShowItem.getRelatetype());
        //paramitemlist
        List<ParamItem> paramitemlist = relateShowItem.getParamitemlist();
        WAParValueList paramListVO1 = new WAParValueList();
        for(ParamItem param : paramitemlist){
        	WAParValueVO paramVO = new WAParValueVO();
            paramVO.addField("paramid", param.getId());
            paramVO.addField("paramvalue", param.getValue());
            paramListVO1.addItem(paramVO);
        }
        WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("paramitemlist", paramListVO1);
        actionVO.addPar(waParameterExt);
        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
                "WA00049", actionVO, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequested(WARequestVO vo)
    {
        // Only actions under component WA00049 are read, which is the component every request
        // method here sends to.
        List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
        
        Map<String, Object> stateToDataMap = null;
        Map<String, Object> dataMap = new HashMap<String, Object>();
        Map<String, Object>  rsiMap = new HashMap<String, Object>();
        ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
        ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
        // Each successful action overwrites nml, so when there are several actions the last one
        // parsed reaches the handler.
        NoMajorList nml = null;
        for (WAReqActionVO action : listAction)
        {
            WAResActionVO resVO = action.resActionVO;
            String actionType = action.getActiontype();
            // A missing resVO falls through to the else branch, which reports it as no data
            // returned.
            if (resVO != null && resVO.flag == 0)
            {
                try
                {
                    // The payload is expected as the first return value of the first response
                    // struct, holding a nomajorlist map; a missing entry or a wrong type throws
                    // and is recorded under the action type.
                    WAResStructVO structVO = resVO.responseList.get(0);
                    stateToDataMap = (Map<String, Object>)structVO.returnValue.get(0);
                    // nml is assigned before setAttributes runs, so if that call throws, nml stays
                    // non-null and the success path below still fires.
                    nml = new NoMajorList();
                    Map<String, Object> datanml = (Map<String, Object>) stateToDataMap.get("nomajorlist");
                    nml.setAttributes(datanml);
                       
                }
                catch (Exception e)
                {
                    partExceptionvo.getMessageList().add(actionType + " ");
                    e.printStackTrace();
                }
            }
            else
            {          	
				// The server's desc text is used when a response exists; only when there is no
				// response is the localized no-data text appended to the action type.
				String errorDesc = (resVO != null) ? resVO.desc : actionType + context.getString(R.string.noDataReturn);
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
            }
        }
        if(nml!=null){
            dataMap.put("nomajorlist",nml);
        }
        if (relateShowItem != null) {
            // rsiMap maps the relate type to nml, which may be null; it is sent only for customer
            // items whose type is neither Action nor VisitAction.
            rsiMap.put(relateShowItem.getRelatetype(), nml);
        }
        // Order of precedence: data first, then server-flagged failures (code 5), then parse
        // failures (code 4); with an empty action list nothing is sent at all.
        if (dataMap.size() > 0)
        {
        	if(isCustomer){

        		// Example: a customer item of type VisitAction gets code 58 with dataMap, while
        		// one of any other type except Action gets 48 with rsiMap.
        		if("Action".equals(relateShowItem.getRelatetype())){
                    handler.sendMessage(makeMessage(38, dataMap));
        		}else if("VisitAction".equals(relateShowItem.getRelatetype())){
        			handler.sendMessage(makeMessage(58, dataMap));
        		}else{
        			 handler.sendMessage(makeMessage(48, rsiMap));
        		}
        	}else{
            handler.sendMessage(makeMessage(OK, dataMap));
        	}
        }
        else if (flagpartExceptionvo.getFlagmessageList().size() != 0)
        {
            dataMap.put("flagexception", flagpartExceptionvo);
            handler.sendMessage(makeMessage(
                    FLAG_PART_ACTION_FAILED, dataMap));
        }
        else if (partExceptionvo.getMessageList().size() != 0)
        {
            dataMap.put("exception", partExceptionvo);
            handler.sendMessage(makeMessage(PART_ACTION_FAILED,
                    dataMap));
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

	/**
	 * These accessors let callers match the message codes without hard-coding them.
	 */
	public int getOK() {
		return OK;
	}

	public int getPART_ACTION_FAILED() {
		return PART_ACTION_FAILED;
	}

	public int getFLAG_PART_ACTION_FAILED() {
		return FLAG_PART_ACTION_FAILED;
	}
	
}
