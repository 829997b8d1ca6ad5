/*
 * Builds requests to the WA servlet for a CRM business object's query schemes and a page of its
 * records, and turns the response into one handler message. Each request method packs the same
 * four funinfo fields (orgid, funcode, bnstype, winid) into a "funinfo" parameter group and posts
 * actions under component "WA00049". The numeric objectType picks the action names, so it and
 * funInfo must be set through the four-argument constructor before any request method runs.
 * onRequested then walks the returned actions, keeps parsed scheme and object lists, and collects
 * two kinds of failure. It sends a single result code in priority order: data first, then
 * server-flag errors, then parse errors.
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
import wa.android.crm.commonform.data.MajorObjectList;
import wa.android.crm.commonform.data.SchemeList;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

/**
 * 对象管理器 获取主要对象列表和查询方案列表
 */
public class MORListProvider extends WAVORequester {

    /**
     * Numeric type code as a string ("1" to "5", or "7" for the object list only), parsed in both
     * action-name lookups.
     */
    private String objectType;
    /**
     * Source of the orgid, funcode, bnstype and winid sent with every action; it is dereferenced
     * without a null check.
     */
    private FunInfoVO funInfo;

    /** 操作成功 */
    public final int OK = 0;
    /** 通道错误 */
    public final static int MSG_CHANNEL_FAILED = -1;
    /** 部分行为失败 */
    public final int PART_ACTION_FAILED = 4;
    /** 标识部分行为失败 */
    public final int FLAG_PART_ACTION_FAILED = 5;

    /**
     * Uses message id 100 and leaves objectType and funInfo null, so the request methods would
     * fail if called on this instance.
     */
    public MORListProvider(BaseActivity content, Handler handler) {
        super(content, handler, 100);
    }

    /**
     * Lets the caller choose the message id, but objectType and funInfo stay unset here as well.
     */
    public MORListProvider(BaseActivity content, Handler handler, int msgId) {
        super(content, handler, msgId);
    }

    /**
     * Only constructor that sets the fields the request builders read; the message id stays 100.
     */
    public MORListProvider(BaseActivity content, Handler handler, String objectType, FunInfoVO funInfo) {
        super(content, handler, 100);
        this.objectType = objectType;
        this.funInfo = funInfo;
    }

    /**
     * Maps the type code to the objecttype value of the scheme request, for example "4" gives
     * "Bnsopportunity".
     */
    private String getSchemeParamsByObjectType() {

        String SchemeParams = "";
        // Integer.valueOf throws NumberFormatException when objectType is null or not numeric, so
        // the type code must be set first.
        switch (Integer.valueOf(objectType)) {
            case 1:
                SchemeParams = "Customer";
                break;
            case 2:
                SchemeParams = "Lead";
                break;
            case 3:
                SchemeParams = "Contact";
                break;
            case 4:
                SchemeParams = "Bnsopportunity";
                break;
            case 5:
                SchemeParams = "Action";
                break;
            // Codes without a case, including 7, return the initial value unchanged.
            default:
                break;
        }
        return SchemeParams;
    }

    /**
     * Returns the same action name for every type, and onRequested compares against it to tell the
     * scheme response from the list response.
     */
    private String getSchemeActionTypeByObjectType() {

        return "getQueryScheme";
    }

    /**
     * Maps the type code to the list action name; it also supports code 7, which the scheme
     * mapping does not.
     */
    private String getObjListActionTypeByObjectType() {

        String objListActionType = "";
        switch (Integer.valueOf(objectType)) {
            case 1:
                objListActionType = "getCustomerList";
                break;
            case 2:
                objListActionType = "getLeadList";
                break;
            case 3:
                objListActionType = "getContactorList";
                break;
            case 4:
                objListActionType = "getBOList";
                break;
            case 5:
                objListActionType = "getActionList";
                break;
            case 7:
                objListActionType = "getSeviceOrderList";
                break;
            default:
                break;
        }
        return objListActionType;
    }


    /**
     * 获取查询方案和Object 的列表
     * @param Condition 查询条件（当前未使用，固定传"2"）
     * @param Queryid 查询id（当前未使用，固定传"2"）
     */
    public void getObjectandSchemeList(String Condition, String Queryid) {
        // One request carries both actions, so their responses come back together to onRequested.
        WARequestVO request = new WARequestVO(this);

        // The Condition and Queryid arguments are ignored, and these fixed values are sent
        // instead.
        String newCondition="2";
        String newQueryid="2";

        WAReqActionVO actionSchemeVO = WAReqActionVO.createCommonActionVO(this.getSchemeActionTypeByObjectType()); //定义查询方案请求对象

        // The scheme action gets its own funinfo value object, separate from the one built below
        // for the list action.
        WAParValueVO parValueVO = new WAParValueVO();
        parValueVO.addField("orgid", funInfo.getOrgid());
        parValueVO.addField("funcode", funInfo.getFuncode());
        parValueVO.addField("bnstype", funInfo.getSubbnstype());
        parValueVO.addField("winid", funInfo.getWinid());

        // The objecttype parameter comes from the type code, for example "1" gives "Customer".
        actionSchemeVO.addPar("objecttype", this.getSchemeParamsByObjectType());                //定义参数类型

        // Here the funinfo values are wrapped in a WAParValueList before grouping, while
        // getSchemeList passes the value object straight to the group.
        WAParValueList listparVO = new WAParValueList();
        listparVO.addItem(parValueVO);
        WAParameterExt pextVO = WAParameterExt.newWAParameterGroup("funinfo", listparVO);
        actionSchemeVO.addPar(pextVO);

        WAReqActionVO actionObjVO = WAReqActionVO.createCommonActionVO(this.getObjListActionTypeByObjectType()); //定义Object请求对象

        actionObjVO.addPar("condition", newCondition); //查询条件
        actionObjVO.addPar("queryid", newQueryid); //查询id
        actionObjVO.addPar("count", "25"); //每次请求的条数
        actionObjVO.addPar("startline", "1");               //从第一条数据开始

        WAParValueVO parValueObjVO = new WAParValueVO();
        parValueObjVO.addField("orgid", funInfo.getOrgid());                            //组织ID
        parValueObjVO.addField("funcode", funInfo.getFuncode());                        //功能代码
        parValueObjVO.addField("bnstype", funInfo.getSubbnstype());                     //业务类型
        parValueObjVO.addField("winid", funInfo.getWinid());                            //窗口ID

        WAParValueList listparObjVO = new WAParValueList();                             //定义请求对象的附加参数对象
        listparObjVO.addItem(parValueObjVO);
        WAParameterExt pextObjVO = WAParameterExt.newWAParameterGroup("funinfo", listparObjVO);   //定义请求对象的附加参数
        actionObjVO.addPar(pextObjVO);                                                  //增加附加参数

        // Both actions go under the same component id; onRequested reads that id's action list and
        // tells the actions apart by action type.
        request.addWAActionVO("WA00049", actionSchemeVO);                               //增加请求对象
        request.addWAActionVO("WA00049", actionObjVO);

        request(CommonServers.getServerAddress(this.context) + CommonServers.SERVER_SERVLET_WA, request); //请求数据

    }

    /**
     * 获取Object 的列表
     * @param Condition 查询条件（当前未使用，固定传"2"）
     * @param Queryid 查询id（当前未使用，固定传"2"）
     * @param startCount 请求数据起始行数
     */
    public void getObjectList(String Condition, String Queryid, String startCount) {
        // Loads a single page of the object list without the scheme action, so onRequested will
        // find at most the list result.
        WAReqActionVO actionObjVO = WAReqActionVO.createCommonActionVO(this.getObjListActionTypeByObjectType()); //定义Object请求对象

        actionObjVO.addPar("condition", "2"); //查询条件
        actionObjVO.addPar("queryid", "2"); //查询id
        actionObjVO.addPar("count", "25"); //每次请求的条数
        // Only the start row varies between calls. With count 25, the caller moves this value
        // forward to page through the list.
        actionObjVO.addPar("startline", startCount);  //请求数据起始行数

        WAParValueVO parValueObjVO = new WAParValueVO();
        parValueObjVO.addField("orgid", funInfo.getOrgid());                            //组织ID
        parValueObjVO.addField("funcode", funInfo.getFuncode());                        //功能代码
        parValueObjVO.addField("bnstype", funInfo.getSubbnstype());                     //业务类型
        parValueObjVO.addField("winid", funInfo.getWinid());                            //窗口ID

        WAParValueList listparObjVO = new WAParValueList();                             //定义请求对象的附加参数对象
        listparObjVO.addItem(parValueObjVO);
        WAParameterExt pextObjVO = WAParameterExt.newWAParameterGroup("funinfo", listparObjVO);   //定义请求对象的附加参数
        actionObjVO.addPar(pextObjVO);                                                  //增加附加参数

        request(CommonServers.getServerAddress(this.context) + CommonServers.SERVER_SERVLET_WA, "WA00049", actionObjVO, this); //请求数据
    }


    /**
     * 获取查询方案的列表
     */
    public void getSchemeList() {
        // Sends the scheme action alone, so a successful reply yields only a "schemelist" entry.
        WAReqActionVO actionSchemeVO = WAReqActionVO.createCommonActionVO(this.getSchemeActionTypeByObjectType()); //定义查询方案请求对象

        WAParValueVO parValueVO = new WAParValueVO();
        parValueVO.addField("orgid", funInfo.getOrgid());
        parValueVO.addField("funcode", funInfo.getFuncode());
        parValueVO.addField("bnstype", funInfo.getSubbnstype());
        parValueVO.addField("winid", funInfo.getWinid());
        actionSchemeVO.addPar("objecttype", this.getSchemeParamsByObjectType());                //定义参数类型
        // The group is built from the bare value object rather than from a WAParValueList as in
        // getObjectandSchemeList.
        WAParameterExt pextVO = WAParameterExt.newWAParameterGroup("funinfo", parValueVO);
        actionSchemeVO.addPar(pextVO);

        request(CommonServers.getServerAddress(this.context) + CommonServers.SERVER_SERVLET_WA, "WA00049", actionSchemeVO, this); //请求数据

    }

    /**
     * Each action is either parsed or recorded as a failure, and at most one message goes to the
     * handler.
     */
    @Override
    public void onRequested(WARequestVO reqVO) {
        // Reads only the actions under component "WA00049", where every request method here puts
        // its actions.
        List<WAReqActionVO> listAction = reqVO.getReqComponentVO("WA00049").actionList;
        Map<String, Object> dataMap = new HashMap<String, Object>();

        // Collects the action types whose reply had flag 0 but whose data could not be read.
        ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
        // Collects server error descriptions for actions whose reply was missing or had a nonzero
        // flag.
        ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();

        //没有请求异常时的数据
        MajorObjectList rra = null;
        // Both results stay null unless parsing succeeds; a later action of the same kind would
        // overwrite an earlier one.
        SchemeList shclist = null;

        for(WAReqActionVO action : listAction){
            WAResActionVO resVO = action.resActionVO;
            String actionType = action.getActiontype();

            //成功时
            if(resVO != null && resVO.flag == 0){

                //返回查询方案
                if(getSchemeActionTypeByObjectType().equals(actionType)){
                    try{
                        // Expects the payload as the first map of the first response struct; a
                        // missing element, bad cast or missing key is caught and recorded as a
                        // parse failure.
                        WAResStructVO structVO = resVO.responseList.get(0);                  //获取返回数据中的第一个对象
                        Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);            //获取对象中的信息表
                        shclist = new SchemeList();                                                             //定义解析数据存储对象
                        Map dataM = data.get("schemelist");                                                 //获取方案列表对象
                        shclist.setAttributes(dataM);                                                           //设置方案列表的属性
                    }catch (Exception e) {
                        partExceptionvo.getMessageList().add(actionType + " ");
                        e.printStackTrace();
                    }
                    // Skips the list parsing below, so any other successful action is treated as
                    // an object list.
                    continue;
                }
                // Reads the "majorlist" map into a MajorObjectList.
                try{
                    WAResStructVO structVO = resVO.responseList.get(0);                  //获取返回数据中的第一个对象
                    Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);            //获取对象中的信息表
                    rra = new MajorObjectList();                                                             //定义解析数据存储对象
                    Map dataM = data.get("majorlist");                                                 //获取对象列表
                    rra.setAttributes(dataM);                                                           //设置对象列表的属性
                }catch (Exception e) {
                    partExceptionvo.getMessageList().add(actionType + " ");
                    e.printStackTrace();
                }
            }
            /*
             *当resVO.flag不正常时，取resVO.desc提示给用户，
             *当resVO 为null 时，提示为"xxx" no data return
             */else{
                String errorDesc = "";
                if (resVO != null){
                    errorDesc = resVO.desc;
                }else{
                    // A missing reply gets the action type followed by the localized no-data text.
                    errorDesc = actionType + context.getString(R.string.noDataReturn);
                }
                flagpartExceptionvo.getFlagmessageList().add(errorDesc);
            }
        }


        //对象数据和方案数据至少有一个有值时存储
        //将有异常和无异常的数据分开，方便处理
        if(rra != null ){
            // The list and scheme data go into separate keys, so a caller can get either one or
            // both.
            dataMap.put("formlistdata", rra);                                  //成功时数据存储
        }
        if(shclist != null){
            dataMap.put("schemelist", shclist);
        }

        //有请求数据时
        if(dataMap.size() > 0){
            // Any parsed data wins. For example, if the scheme parses but the list reply has flag
            // 1, OK is sent with only "schemelist", and the list error is dropped.
            handler.sendMessage(makeMessage(OK, dataMap));
        }else if(flagpartExceptionvo.getFlagmessageList().size() != 0){        //错误异常信息不为空时，取该信息
            dataMap.put("flagexception", flagpartExceptionvo);         //异常错误信息存储
            handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
        }else if(partExceptionvo.getMessageList().size() != 0){
            dataMap.put("exception", partExceptionvo);         //异常错误信息存储
            handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
        }
    }

    /**
     * Transport failures are reported with code -10 rather than MSG_CHANNEL_FAILED, with the error
     * number in arg1.
     */
    @Override
    public void onRequestFailed(int errorNo) {
        Message msg = makeMessage(-10, null);
        msg.arg1 = errorNo;
        handler.sendMessage(msg);
    }

    /**
     * Static accessor, while the other three codes are instance fields and need an instance to
     * read.
     */
    public static int getMsgChannelFailed() {
        return MSG_CHANNEL_FAILED;
    }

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
