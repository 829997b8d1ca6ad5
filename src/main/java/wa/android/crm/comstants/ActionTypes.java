/*
 * Holds the action-type strings sent to the server as request names. It also maps an integer
 * object type to the pair of actions that load that object's detail page and its related-object
 * list. getObjDetailActionTypeByObjectType is a plain lookup with no shared state.
 */
package wa.android.crm.comstants;

public class ActionTypes {

    public static final String GET_BOOBJECT_DETAIL = "getBOObjectDetail";
    /**
     * Holds the related-object list action name and is paired with GET_BOOBJECT_DETAIL for object
     * type 4.
     */
    public static final String GET_BORELATEOBJECT_DETAIL = "getBORelateObjectList";
    public static final String GET_CUSTOMER_DETAIL = "getCustomerObjectDetail";
    public static final String GET_CUSTOMER_RELATEOBJECT_LIST = "getCustomerRelateObjectList";
    public static final String GET_CUSTOMER_VISITLIST = "getCustomerVisitList";
    public static final String GET_CUSTOMER_EVENTLIST = "getCustomerEventList";
    public static final String GET_BADGE = "getBadge";
    public static final String GET_DEFAULTORG = "getDefaultOrg";
    public static final String GET_ORGLIST = "getOrgList";

    /**
     * 各对象的详细页面及关联列表的请求类型
     *
     * @param tempMode 对象类型
     * @return 包含两个字符串的数组，0下标为详细，1下标为关联。未知类型时均为null
     */
    public static String[] getObjDetailActionTypeByObjectType(int tempMode) {
        // Both slots start null and stay null for any type outside 1 to 9, so callers must check
        // for null. For example, type 4 yields getBOObjectDetail and getBORelateObjectList.
        String[] objListActionType = {null, null};
        switch (tempMode) {
            // Types 1 and 4 reuse the constants above, while the other types use inline action
            // names.
            case 1:
                objListActionType[0] = ActionTypes.GET_CUSTOMER_DETAIL;
                objListActionType[1] = ActionTypes.GET_CUSTOMER_RELATEOBJECT_LIST;
                break;
            case 2:
                objListActionType[0] = "getLeadObjectDetail";
                objListActionType[1] = "getLeadRelateObjectList";
                break;
            case 3:
                objListActionType[0] = "getContactorDetail";
                objListActionType[1] = "getContactorROList";
                break;
            case 4:
                objListActionType[0] = ActionTypes.GET_BOOBJECT_DETAIL;
                objListActionType[1] = ActionTypes.GET_BORELATEOBJECT_DETAIL;
                break;
            case 5:
                objListActionType[0] = "getActionObjectDetail";
                objListActionType[1] = "getActionRelateObjectList";
                break;
            case 6:
                objListActionType[0] = "getCFormDetail";
                objListActionType[1] = "getCFormRelateObjectList";
                break;
            case 7:
                objListActionType[0] = "getSeviceOrderDetail";
                objListActionType[1] = "getServiceOrderRelateObjectList";
                break;
            case 8:
                objListActionType[0] = "getReceiptObjectDetail";
                objListActionType[1] = "getReceiptRelateObjectList";
                break;
            case 9:
                objListActionType[0] = "getAssistOrderDetail";
                objListActionType[1] = "getAssistOrderRelateObjectList";
                break;
        }
        return objListActionType;
    }

    public static final String GET_VISITOR_SIGN_DETAIL = "getVisitorSignDetail";//获取拜访人签到签退详情
    public static final String GET_CUSTOMER_REFERLIST = "getReferCustomerList";//客户参照列表
    public static final String GET_SCHEDULE_DETAIL = "getScheduleDetail";//获取日程详情
    public static final String GET_TASKCARDLIST = "getTaskCardList";//获取任务卡片列表
    public static final String GET_GROUP_ORG_PARAM = "getGroupOrgParameter";//获取企业组织参数
    public static final String GET_VISIT_RANK_LIST = "getVisitRankList";//获取拜访排名
    public static final String GET_SCHEDULE_DATELIST = "getScheduleDateList";//获取日程日期列表
    public static final String GET_FUNLIST = "getYYCRMFunList";//获取功能列表
    public static final String GET_WORKPLAN_LIST = "getWorkPlansList";// 获取拜访计划列表
    public static final String GET_VISIT_TASK_COMPLETE_RATE = "getVisitTaskCompleteRate";//获取拜访任务完成率
    public static final String SUBMIT_WORKPLANS = "submitWorkPlans";//提交calling plan
    public static final String MODIFY_PWD = "modifyPwd";//修改密码
}
