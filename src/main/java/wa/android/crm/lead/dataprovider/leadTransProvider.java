/*
 * Sends a lead conversion request and reports the outcome through a Handler. leadTrans packs these
 * values into one leadTrans action under WA00049: the client id, record id, gps and function info,
 * an optional customer id, and the conversion list built by TransVO.getParamsList. onRequested
 * collects errors from all returned actions and ends with a single OK_ALL or a combined
 * FAILED_SERVER_REFUSED message.
 */
package wa.android.crm.lead.dataprovider;

import android.os.Handler;

import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.crm.lead.data.TransVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class leadTransProvider extends WAVORequester {

    public static final int FAILED_SERVER_REFUSED = -1;
    public static final int FAILED_CANNOT_CONNECT_SERVER = -2;
    public static final int OK_ALL = 100;
    public static final int OK_CUSTUMER = 101;
    public static final int OK_OPPORTUNITY = 102;
    public static final int OK_CONTACT = 103;
    private WARequestVO reqVO;

    public leadTransProvider(BaseActivity content, Handler handler, int requestCode) {
        super(content, handler, requestCode);
    }

    public leadTransProvider(BaseActivity content, Handler handler) {
        super(content, handler, 100);
    }

    public void leadTrans(String clientId, String mainId, GpsInfoVO gpsInfo, FunInfoVO funinfo, String customerid, List<TransVO> trans) {
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("leadTrans");

        actionVO.addPar("clientid", clientId);
        actionVO.addPar("id", mainId);
        actionVO.addPar(gpsInfo.getParams("gpslocation"));
        actionVO.addPar(funinfo.getParams("funinfo"));
        // A null customerid is sent as an empty string, so the parameter is always present.
        actionVO.addPar("customerid", customerid == null ? "" : customerid);
        // trans must be non-null, and each TransVO becomes one entry of the translist group.
        actionVO.addPar(WAParameterExt.newWAParameterGroup("translist", TransVO.getParamsList(trans)));

        WARequestVO waRequestVO = new WARequestVO(this);
        waRequestVO.addWAActionVO("WA00049", actionVO);
        request(CommonServers.getServerAddress(context)
                + CommonServers.SERVER_SERVLET_WA, waRequestVO);

    }

    @Override
    public void onRequested(WARequestVO vo) {

        List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
        boolean noError = true;
        // Error texts from every failed action are appended with no separator; for example, descs
        // "A" and "B" give "AB".
        String errorDesc = "";
        for (WAReqActionVO action : listAction) {
            WAResActionVO resVO = action.resActionVO;
            String actionType = action.getActiontype();
            if (resVO.flag == 0) {
                try {

                    // Only these three action types send a per-action success code. A successful
                    // action of any other type sends none but still counts toward OK_ALL.
                    if ("leadTransContact".equals(actionType)) {
                        handler.sendEmptyMessage(OK_CONTACT);

                    } else if ("leadTransCustumer".equals(actionType)) {
                        handler.sendEmptyMessage(OK_CUSTUMER);

                    } else if ("leadTransOp".equals(actionType)) {
                        handler.sendEmptyMessage(OK_OPPORTUNITY);
                    }
                } catch (Exception e) {
                    // This path sends its own failure message. The end of the method then sends
                    // another FAILED_SERVER_REFUSED carrying errorDesc, which is empty unless some
                    // action also had a nonzero flag.
                    e.printStackTrace();
                    noError = false;
                    handler.sendMessage(handler.obtainMessage(
                            FAILED_SERVER_REFUSED,
                            context.getString(R.string.return_data_error)));
                }
            } else {
                // Failed actions send nothing here; their text is gathered for the single message
                // after the loop.
                noError = false;
                if (resVO.desc != null) {
                    errorDesc += resVO.desc;
                } else {
                    errorDesc += actionType + context.getString(R.string.noDataReturn);
                }
            }
        }

        // An empty action list leaves noError true and sends OK_ALL.
        if (noError) {
            handler.sendEmptyMessage(OK_ALL);
        } else {
            handler.sendMessage(handler.obtainMessage(
                    FAILED_SERVER_REFUSED, errorDesc));
        }
    }

    @Override
    public void onRequestFailed(int reason) {
        // The reason code travels in arg1.
        handler.sendMessage(handler.obtainMessage(
                FAILED_CANNOT_CONNECT_SERVER, reason, 0));
    }

}
