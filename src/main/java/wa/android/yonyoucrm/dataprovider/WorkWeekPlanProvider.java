/*
 * Builds weekly work-plan requests for the WA servlet and turns each action's response into a
 * message on the caller's handler. Each public method packs one or two named actions under
 * component "WA00049" and passes the request to request(). onRequested later walks every action
 * under that key and matches its action type against the five constants. A flag of 0 becomes a
 * parsed value object with its own what code, and most other flags become what 100 carrying the
 * server's desc. The what value 3 is used both for plan init data and for a successful submit, so
 * the handler can tell them apart only by obj or by which call it made.
 */
package wa.android.yonyoucrm.dataprovider;

import android.os.Handler;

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
import wa.android.libs.commonform.constant.StaticString;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.vo.PlanEventVO;
import wa.android.yonyoucrm.vo.PlanFormInitDataVO;
import wa.android.yonyoucrm.vo.PlanFormTemplateAttributeVO;
import wa.android.yonyoucrm.vo.RelatedValue;
import wa.android.yonyoucrm.vo.WorkPlanSubmitVO;
import wa.android.yonyoucrm.vo.WorkPlansListVO;

/**
 * 工作周计划的数据交互类
 */
public class WorkWeekPlanProvider extends WAVORequester {
    /**
     * 获取工作周计划列表
     */
    private static final String GET_VISIT_PLANS_DETAIL = "getVisitPlansDetail";
    /**
     * 获取工作周模板
     */
    private static final String GET_PLAN_TEMPLATE = "getPlanTemplate";
    /**
     * 获取工作周模板初始化数据
     */
    private static final String GET_PLAN_INIT_DATA = "getPlanInitData";
    /**
     * 获取参照表
     */
    private static final String GET_RELATED_VALUES = "getRelatedValues";
    /**
     * 工作周计划提交
     */
    private static final String SUBMIT_WORK_PLANS = "submitWorkPlans";

    public WorkWeekPlanProvider(BaseActivity context, Handler handler) {
        // The same 100 is the what code onRequested uses for failures; context and handler are not
        // declared in this class, so these assignments set the inherited fields that every request
        // method and onRequested read.
        super(context, handler, 100);
        this.context = context;
        this.handler = handler;
    }

    /**
     * 获取工作周计划列表
     */
    public void getVisitPlansDetail(FunInfoVO funInfoVO, String workPlanBeginDate, String workPlanEndDate, List<ParamItem> paramItemList) {
        WARequestVO waRequestVO = new WARequestVO(this);
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(GET_VISIT_PLANS_DETAIL);

        //设置请求参数
        actionVO.addPar("workplanbegindate", workPlanBeginDate);
        actionVO.addPar("workplanenddate", workPlanEndDate);
        // funInfoVO is dereferenced here, so it must not be null; a null parameter group from it
        // is skipped rather than sent.
        WAParameterExt listFuninfo = funInfoVO.getParams("funinfo");
        if (listFuninfo != null) {
            actionVO.addPar(listFuninfo);
        }
        //筛选条件参数
        WAParameterExt paramitemlist = ParamItem.getListParams("paramitemlist", paramItemList);
        // A null result from getListParams means no filter group is sent at all, not an empty one.
        if (paramitemlist != null) {
            actionVO.addPar(paramitemlist);
        }
        // The action is registered under "WA00049", the same key onRequested reads the results
        // back from.
        waRequestVO.addWAActionVO("WA00049", actionVO);
        // The URL is the server address for this context followed by the WA servlet path.
        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);
    }

    /**
     * 获取参照表的数据
     */
    public void getRelatedValues(String orgid, String itemkey, String realvalue) {
        // A successful reply comes back to the handler as what 4 carrying a RelatedValue.
        WARequestVO waRequestVO = new WARequestVO(this);
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(GET_RELATED_VALUES);

        //设置请求参数
        actionVO.addPar("orgid", orgid);
        actionVO.addPar("itemkey", itemkey);
        actionVO.addPar("realvalue", realvalue);

        waRequestVO.addWAActionVO("WA00049", actionVO);
        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);
    }


    /**
     * 进入工作周模板及新增模板初始化数据
     */
    public void getPlanTemplateAndInitData(FunInfoVO funInfoVO, String versioncode, String type, String id, String date, List<String> planidlist, List<ParamItem> paramItemList) {
        // Two actions travel in one request: the template with what 1 and the init data with what
        // 3, handled in the order they are added below.
        WARequestVO waRequestVO = new WARequestVO(this);
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(GET_PLAN_TEMPLATE);

        //设置请求参数
        actionVO.addPar("id", id);
        actionVO.addPar("versioncode", versioncode);
        actionVO.addPar("type", type);
        //时区
        actionVO.addPar("timezone", StaticString.timezone);
        // funinfo and the filter group are built once and then added to both actions.
        WAParameterExt listFuninfo = funInfoVO.getParams("funinfo");
        if (listFuninfo != null) {
            actionVO.addPar(listFuninfo);
        }
        //筛选条件
        WAParameterExt paramitemlist = ParamItem.getListParams("paramitemlist", paramItemList);
        if (paramitemlist != null) {
            actionVO.addPar(paramitemlist);
        }
        waRequestVO.addWAActionVO("WA00049", actionVO);
        //获取模板初始化数据
        WAReqActionVO actionVO2 = WAReqActionVO.createCommonActionVO(GET_PLAN_INIT_DATA);
        //设置请求参数
        actionVO2.addPar("id", id);
        actionVO2.addPar("date", date);
        // planidlist is added as a whole list, unlike the single-string parameters above.
        actionVO2.addPar("planidlist", planidlist);
        if (listFuninfo != null) {
            actionVO2.addPar(listFuninfo);
        }
        if (paramitemlist != null) {
            actionVO2.addPar(paramitemlist);
        }
        // Both actions share the component key, so onRequested meets the template action before
        // the init-data action.
        waRequestVO.addWAActionVO("WA00049", actionVO2);

        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);
    }


    /**
     * 提交工作周计划
     */
    public void submitWorkPlans(String clientid, FunInfoVO funInfoVO, String wokplanbegindate, String workplanenddate, List<WorkPlanSubmitVO> workPlanSubmitVOs, String workplanid, List<ParamItem> paramItemList) {
        WARequestVO waRequestVO = new WARequestVO(this);
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(SUBMIT_WORK_PLANS);

        //设置请求参数
        actionVO.addPar("clientid", clientid);
        // The sent key is "workplanbegindate" even though the parameter is spelled
        // wokplanbegindate.
        actionVO.addPar("workplanbegindate", wokplanbegindate);
        actionVO.addPar("workplanenddate", workplanenddate);
        actionVO.addPar("workplanid", workplanid);
        WAParameterExt listFuninfo = funInfoVO.getParams("funinfo");
        if (listFuninfo != null) {
            actionVO.addPar(listFuninfo);
        }
        // 将要提交的计划list转换成请求参数
        WAParValueList submitList = new WAParValueList();
        // workPlanSubmitVOs must not be null; an empty list still sends an empty "workplanlist"
        // group. For example, two plans where the first has three events give a group of two
        // entries, the first holding a planeventlist of three key/realvalue pairs.
        for (WorkPlanSubmitVO submitVO : workPlanSubmitVOs) {
            WAParValueVO workplansubmit = new WAParValueVO();

            workplansubmit.addField("plandate", submitVO.getPlandate());
            workplansubmit.addField("action", submitVO.getAction());
            workplansubmit.addField("workplanitemid", submitVO.getWorkplanitemid());

            WAParValueList waParValueList = new WAParValueList();
            List<PlanEventVO> eventVOList = submitVO.getPlaneventlist();
            // A null event list still yields an empty planeventlist field, so every submitted
            // entry has that field.
            if (eventVOList != null) {
                for (PlanEventVO planEventVO : eventVOList) {
                    WAParValueVO parValueVO = new WAParValueVO();
                    parValueVO.addField("key", planEventVO.getKey());
                    parValueVO.addField("realvalue", planEventVO.getRealvalue());
                    waParValueList.addItem(parValueVO);
                }
            }
            workplansubmit.addField("planeventlist", waParValueList);
            submitList.addItem(workplansubmit);
        }

        actionVO.addPar(WAParameterExt.newWAParameterGroup("workplanlist", submitList));
        //筛选条件
        WAParameterExt paramitemlist = ParamItem.getListParams("paramitemlist", paramItemList);
        if (paramitemlist != null) {
            actionVO.addPar(paramitemlist);
        }

        waRequestVO.addWAActionVO("WA00049", actionVO);
        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);
    }

    @Override
    public void onRequested(WARequestVO vo) {

        // The "WA00049" component must exist in the request, otherwise getReqComponentVO's result
        // is dereferenced as null.
        List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
        //动作运行完后 得到返回结果
        for (WAReqActionVO action : listAction) {
            WAResActionVO resVO = action.resActionVO;
            String actionType = action.getActiontype();
            //获取工作周计划列表
            if (GET_VISIT_PLANS_DETAIL.equals(actionType)) {
                // On success, only the first element of the first response's returnValue is read,
                // and its "workplanslist" sub-map becomes the list object sent as what 1.
                if (resVO.flag == 0) {
                    Map map = (Map) resVO.responseList.get(0).returnValue.get(0);
                    WorkPlansListVO workPlansListVO = new WorkPlansListVO();
                    workPlansListVO.setAttributes((Map) map.get("workplanslist"));

                    handler.sendMessage(makeMessage(1, workPlansListVO));

                } else if (resVO.flag == 2) {
                    // Flag 2 is the only case here that sends what 2, with an empty string as obj.
                    handler.sendMessage(makeMessage(2, ""));

                } else if (resVO.flag == 1) {

                    handler.sendMessage(makeMessage(100, resVO.desc));
                } else {
                    handler.sendMessage(makeMessage(100, resVO.desc));
                }
            } else if (GET_PLAN_TEMPLATE.equals(actionType)) {
                //获取工作周计划模板
                if (resVO.flag == 0) {
                    // The template comes from the "planftattribute" sub-map and is sent as what 1,
                    // the same code the plan list uses.
                    Map map = (Map) resVO.responseList.get(0).returnValue.get(0);
                    PlanFormTemplateAttributeVO templateAttributeVO = new PlanFormTemplateAttributeVO();
                    templateAttributeVO.setAttributes((Map) map.get("planftattribute"));

                    handler.sendMessage(makeMessage(1, templateAttributeVO));

                } else if (resVO.flag != 2) {

                    handler.sendMessage(makeMessage(100, resVO.desc));

                }
            } else if (GET_PLAN_INIT_DATA.equals(actionType)) {
                //获取工作周模板初始化数据
                if (resVO.flag == 0) {
                    // Unlike the template branch, every nonzero flag here, including 2, is
                    // reported as what 100.
                    Map map = (Map) resVO.responseList.get(0).returnValue.get(0);
                    PlanFormInitDataVO planFormInitDataVO = new PlanFormInitDataVO();
                    planFormInitDataVO.setAttributes((Map) map.get("planforminitdata"));

                    handler.sendMessage(makeMessage(3, planFormInitDataVO));

                } else {
                    handler.sendMessage(makeMessage(100, resVO.desc));
                }
            } else if (GET_RELATED_VALUES.equals(actionType)) {
                //获取参照表的值
                if (resVO.flag == 0) {
                    // The reference values come from the "relatedvalue" sub-map of the first
                    // returned map.
                    Map map = (Map) resVO.responseList.get(0).returnValue.get(0);
                    RelatedValue relatedValue = new RelatedValue();
                    relatedValue.setAttributes((Map) map.get("relatedvalue"));

                    handler.sendMessage(makeMessage(4, relatedValue));
                } else {
                    handler.sendMessage(makeMessage(100, resVO.desc));
                }
            } else if (SUBMIT_WORK_PLANS.equals(actionType)) {
                //提交工作周计划
                if (resVO.flag == 0) {

                    // A successful submit carries no data, only what 3 with an empty string.
                    handler.sendMessage(makeMessage(3, ""));
                } else {
                    handler.sendMessage(makeMessage(100, resVO.desc));
                }
            }

        }
    }

}
