/*
 * Sends a save request for a visit record through the WAVORequester base and turns the server's
 * per-action results into handler messages. saveTempVisiti packs one action of the caller's type,
 * with client, customer, date and funinfo parameters, under the component id given to the
 * constructor. onRequested then walks the actions of that same component and posts one message per
 * action: code 2 on success, or FLAG_PART_ACTION_FAILED with the collected error texts.
 */
package wa.android.yonyoucrm.tempvisit;

import android.os.Handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

/***
 * 拜访数据总入口
 */
public class TempVisitProvider extends WAVORequester {

    /**
     * PART ACTION FAILED
     */
    public static final int FLAG_PART_ACTION_FAILED = 5;
    /***
     * 保存拜访录信息
     * TempVisitProvider
     * @param comid
     */
    public TempVisitProvider(BaseActivity contex, Handler handle,String comid) {
        super(contex, handle, 100);
        // The same id is used to file the request and to look up its reply in onRequested.
        compomentId = comid;
    }


    /**
     * funInfoVO must be non-null; its "funinfo" parameters are appended to the same action.
     */
    public void saveTempVisiti(String actiontype,String clientid,FunInfoVO funInfoVO,String customerid,String date) {

        WARequestVO wrvo = new WARequestVO(this);
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actiontype);
        wrvo.addWAActionVO(compomentId, actionVO);
        actionVO.addPar("clientid",clientid);
        actionVO.addPar("date",date);
        actionVO.addPar("customerid",customerid);
        actionVO.addPar(funInfoVO.getParams("funinfo")); //拼接funinfoVO数据体
        this.request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, wrvo);

    }


    @Override
    public void onRequested(WARequestVO vo) {
        List<WAReqActionVO> listAction = vo.getReqComponentVO(compomentId).actionList; //获取所有Action
        // One map and one error holder serve all actions, so failure texts build up: after two
        // failed actions the second message's list holds both descriptions, and a later success
        // message carries the same map, including "flagexception".
        Map dataMap = new HashMap();
        ExceptionEncapsulationVO expvo = new ExceptionEncapsulationVO();
        ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
        for (WAReqActionVO action : listAction) {
            WAResActionVO avo = action.resActionVO;
            String actiontype = action.getActiontype();
            if (avo != null && avo.flag == 0) {//判断一个Action执行情况
                handler.sendMessage(makeMessage(2, dataMap));
            } else {
                // The ternary binds first: when a response exists its desc is used as is, and only
                // when none came back is the action type joined to the no-data text.
                String errorDesc = (avo != null) ? avo.desc : actiontype
                        + context.getResources().getString(R.string.noDataReturn);
                flagpartExceptionvo.getFlagmessageList().add(errorDesc);
                dataMap.put("flagexception", flagpartExceptionvo);
                handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
            }
        }
    }


}
