/*
 * Sends a cost-bill listing request and a discount-check request, each filtered by relate
 * formulas, and reports the results. Both request methods turn every RelateFomula into one item of
 * a "relatefilter" group under component "WA00049". onRequested sends a handler Message only for
 * flag 0: what 0 with a list of CusBillVO for the bill list, or what 10 with no obj for the
 * discount check. A failed flag shows the server's desc as a toast, and the handler gets nothing.
 * A parsing exception is printed, and no message is sent.
 */
package wa.android.yonyoucrm.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.RelateFomula;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.vo.CusBillVO;

/**
 * 费用账单与折扣额校验的数据交互类
 */
public class XLXCostDisProvider extends WAVORequester {

    /**
     * 账单批量选择的Action类型
     */
    private static final String GET_COST_BILL_CONTENT = "getCostBillList";
    /**
     * 折扣额校验的Action类型
     */
    private static final String CHECK_DISCOUNT = "checkDiscount";

    public XLXCostDisProvider(BaseActivity context, Handler handler) {
        // Defaults the third requester argument to 100.
        this(context, handler, 100);
    }


    public XLXCostDisProvider(BaseActivity context, Handler handler, int msgId) {
        super(context, handler, msgId);
    }

    /**
     * 账单批量选择，筛选后处理
     */
    public void getCusCostBillList(ArrayList<RelateFomula> relateFomulas, FunInfoVO funinfo, ArrayList<ParamItem> paramlist) {
        WARequestVO waRequestVO = new WARequestVO(this);
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(GET_COST_BILL_CONTENT);
        //添加过滤的参数
        WAParValueList assistantList = new WAParValueList();

        //拼接筛选条件
        for (RelateFomula fomula : relateFomulas) {
            // relateFomulas must not be null; an empty list sends an empty "relatefilter" group.
            assistantList.addItem(fomula.toParam());
        }
        WAParameterExt relateFomulasExt = WAParameterExt.newWAParameterGroup(
                "relatefilter", assistantList);
        actionVO.addPar(relateFomulasExt);
        //funinfo
        WAParameterExt listFuninfo = funinfo.getParams("funinfo");
        if (listFuninfo != null)
            actionVO.addPar(listFuninfo);

        waRequestVO.addWAActionVO("WA00049", actionVO);
        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);
    }

    /**
     * 折扣额校验
     */
    public void submitCheckDiscount(ArrayList<RelateFomula> relateFomulas, String dismoney, ArrayList<ParamItem> paramlist) {
        WARequestVO waRequestVO = new WARequestVO(this);
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(CHECK_DISCOUNT);
        //orgid
        actionVO.addPar("orgid", Constants.getOrgId(context));
        //filterlist
        WAParValueList assistantList = new WAParValueList();
        //拼接筛选条件
        for (RelateFomula fomula : relateFomulas) {
            assistantList.addItem(fomula.toParam());
        }
        WAParameterExt relateFomulasExt = WAParameterExt.newWAParameterGroup(
                "relatefilter", assistantList);
        actionVO.addPar(relateFomulasExt);
        //request dismoney
        actionVO.addPar("dismoney", dismoney);

        waRequestVO.addWAActionVO("WA00049", actionVO);
        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);
    }

    @Override
    public void onRequested(WARequestVO vo) {
        List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
        // 动作运行完后 得到返回结果
        for (WAReqActionVO action : listAction) {
            WAResActionVO resVO = action.resActionVO;
            String actionType = action.getActiontype();

            if (resVO.flag == 0) {
                try {
                    WAResStructVO structVO = resVO.responseList.get(0);
                    // Message.obtain takes a message from the platform pool instead of allocating
                    // a new one.
                    Message msg = Message.obtain();

                    if (actionType.equals(GET_COST_BILL_CONTENT)) {
                        List<Object> returnValue = structVO.returnValue;
                        ArrayList<CusBillVO> billVOS = new ArrayList<>();
                        // A missing or empty returnValue still sends what 0, with an empty bill
                        // list. For example, a returnValue of one map whose "cusbill" holds two
                        // maps gives two CusBillVOs.
                        if (returnValue != null && returnValue.size() > 0) {
                            Map Outmap = (Map) returnValue.get(0);
                            // If "cusbill" is absent, the loop throws and the catch below prints
                            // the error, so no message is sent.
                            ArrayList<Map> maplist = (ArrayList) Outmap.get("cusbill");
                            for (Map map : maplist) {
                                CusBillVO billVO = new CusBillVO();
                                billVO.setAttribute(map);
                                billVOS.add(billVO);
                            }
                        }
                        msg.what = 0;
                        msg.obj = billVOS;
                    } else if (actionType.equals(CHECK_DISCOUNT)) {
                        msg.what = 10;
                    }
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Failures go to a toast instead of the handler, so a waiting caller is not told
                // that the request ended.
                ToastUtil.toast(context, resVO.desc);
            }
        }
    }
}
