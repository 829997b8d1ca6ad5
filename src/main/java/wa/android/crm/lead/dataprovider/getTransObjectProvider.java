/*
 * Asks the server which conversion targets a record offers and hands the decoded result to a
 * Handler. getTrans posts one getTransObject action under WA00049. onRequested sends OK_TRANS with
 * a two-element array for each successful action and a failure message for each error. It then
 * sends OK_ALL once at the end, only if no action failed.
 */
package wa.android.crm.lead.dataprovider;

import android.os.Handler;

import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.crm.lead.data.TransObjectVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class getTransObjectProvider extends WAVORequester {

    public static final int FAILED_SERVER_REFUSED = -1;
    public static final int FAILED_CANNOT_CONNECT_SERVER = -2;
    public static final int OK_ALL = 100;
    public static final int OK_TRANS = 101;


    /**
     * Callers can pick the request code here; the two-argument constructor uses 100.
     */
    public getTransObjectProvider(BaseActivity content, Handler handler, int requestCode) {
        super(content, handler, requestCode);
    }

    public getTransObjectProvider(BaseActivity content, Handler handler) {
        super(content, handler, 100);
    }

    public void getTrans(String orgId, String mainId) {

        WARequestVO reqVO = new WARequestVO(this);

        WAReqActionVO actionVO = null;
        actionVO = WAReqActionVO.createCommonActionVO("getTransObject");
        actionVO.addPar("orgid", orgId);
        actionVO.addPar("id", mainId);

        reqVO.addWAActionVO("WA00049", actionVO);
        request(CommonServers.getServerAddress(context)
                + CommonServers.SERVER_SERVLET_WA, reqVO);

    }

    @Override
    public void onRequested(WARequestVO vo) {

        List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;

        boolean noError = true;
        for (WAReqActionVO action : listAction) {

            WAResActionVO resVO = action.resActionVO;
            String actionType = action.getActiontype();
            if (resVO.flag == 0) {
                try {

                    // The reply is read as the first map of the first response's return list. An
                    // empty list or a wrong type throws and is caught below.
                    Map<?, ?> result = (Map<?, ?>) resVO.responseList
                            .get(0).returnValue.get(0);

                    Map<?, ?> dataCurr = (Map<?, ?>) result
                            .get("transobjlist");
                    Object x = dataCurr.get("ismulti");
                    // objs[0] holds a Boolean flag and objs[1] the decoded List of TransObjectVO,
                    // the order the OK_TRANS receiver reads them in.
                    Object[] objs = new Object[2];
                    // "2" marks a single-choice conversion
                    if ("2".equals(x)) {
                        objs[0] = false;

                    } else {
                        // Every value other than "2", including a missing ismulti, sets the flag
                        // to true.
                        objs[0] = true;

                    }
                    // A missing transobject list makes TransObjectVO.decode throw
                    // NullPointerException, which the catch turns into a failure message.
                    List<Object> unitList = (List<Object>) dataCurr.get("transobject");
                    List<TransObjectVO> decode = TransObjectVO.decode(unitList);
                    objs[1] = decode;

                    handler.sendMessage(handler.obtainMessage(OK_TRANS, objs));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing noError here keeps OK_ALL from following the failure.
                    noError = false;
                    handler.sendMessage(handler.obtainMessage(
                            FAILED_SERVER_REFUSED,
                            context.getString(R.string.return_data_error)));
                }
            } else {
                // Flag 2 is reported with the no-conversion-right text and ignores the server's
                // desc. Any other nonzero flag uses desc, or the action name plus a no-data text.
                if (resVO.flag == 2) {
                    noError = false;
                    String errorDesc = context.getResources().getString(R.string.no_lead_conversion_right);
                    handler.sendMessage(handler.obtainMessage(
                            FAILED_SERVER_REFUSED, errorDesc));
                } else {
                    noError = false;
                    String errorDesc;
                    if (resVO.desc != null) {
                        errorDesc = resVO.desc;
                    } else {
                        errorDesc = actionType + context.getString(R.string.noDataReturn);
                    }
                    handler.sendMessage(handler.obtainMessage(
                            FAILED_SERVER_REFUSED, errorDesc));
                }
            }
        }

        // OK_ALL follows the per-action messages, so a handler sees OK_TRANS before OK_ALL. An
        // empty action list still sends OK_ALL.
        if (noError) {
            handler.sendEmptyMessage(OK_ALL);
        }
    }

    @Override
    public void onRequestFailed(int reason) {
        handler.sendMessage(handler.obtainMessage(
                FAILED_CANNOT_CONNECT_SERVER, reason, 0));
    }

}
