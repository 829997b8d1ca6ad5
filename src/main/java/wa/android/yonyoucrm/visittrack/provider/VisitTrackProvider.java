/*
 * Sends the visit-track and department-user requests to the WA servlet and turns the replies into
 * Handler messages for the calling screen. Both requests use component code WA00049, so
 * onRequested tells them apart by each action's type. It parses getVisitTrackList into UserTrackVO
 * lists and getDeptUserList into DeptUserVO lists. The constants below serve as Message.what, with
 * the parsed list or an error string as Message.obj, sent to the handler given to the constructor.
 */
package wa.android.yonyoucrm.visittrack.provider;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.visittrack.datavo.DeptUserVO;
import wa.android.yonyoucrm.visittrack.datavo.UserTrackVO;

public class VisitTrackProvider extends WAVORequester {

    /**
     * The negative codes, OK_SERVER_EMPTY included, carry a message string as obj. OK_TRACK and
     * OK_DEPTS carry the parsed lists.
     */
    public static final int FAILED_SERVER_REFUSED = -1; // 返回错误异常
    public static final int FAILED_CANNOT_CONNECT_SERVER = -2; // 无法联接到服务器
    public static final int OK_SERVER_EMPTY = -3;//服务器返回信息为空
    public static final int OK_ALL = 10;
    public static final int OK_TRACK = 123;
    public static final int OK_DEPTS = 456;

    public VisitTrackProvider(BaseActivity content, Handler handler,
                             int msgsuccess) {
        super(content, handler, msgsuccess);

    }

    /**
     * Uses 100 as the success message code handed to WAVORequester.
     */
    public VisitTrackProvider(BaseActivity content, Handler handler) {
        super(content, handler, 100);
    }

    /**
     * Asks for the tracks of the given visitor ids between bgtime and edtime. The time strings are
     * sent as given. The reply arrives as OK_TRACK, OK_SERVER_EMPTY or FAILED_SERVER_REFUSED.
     */
    public void getVisitTrackList(String bgtime,String edtime, ArrayList<String> visitorid, ArrayList<ParamItem> paramitemlist) {

        WARequestVO reqVO = new WARequestVO(this);

        WAReqActionVO action = WAReqActionVO.createCommonActionVO(
                "getVisitTrackList");
        action.addPar("bgtime",bgtime);
        action.addPar("edtime",edtime);
        action.addPar("visitorid",visitorid);
        action.addPar(ParamItem.getListParams("paramitemlist",paramitemlist));

        reqVO.addWAActionVO("WA00049", action);
        this.request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, reqVO);
    }

    /**
     * Asks for the departments and their people under orgid, filtered by condition. The reply
     * arrives as OK_DEPTS or FAILED_SERVER_REFUSED.
     */
    public void getDeptUserList(String orgid,String condition,ArrayList<ParamItem> paramitemlist){
        WARequestVO reqVO = new WARequestVO(this);

        WAReqActionVO action = WAReqActionVO.createCommonActionVO(
                "getDeptUserList");
        action.addPar("orgid",orgid);
        action.addPar("condition",condition);
        action.addPar(ParamItem.getListParams("paramitemlist",paramitemlist));

        reqVO.addWAActionVO("WA00049", action);
        this.request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, reqVO);
    }


    @Override
    public void onRequested(WARequestVO reqvo) {
        // Only actions under WA00049 are read, the same code both request methods register.
        List<WAReqActionVO> actions = reqvo.getReqComponentVO("WA00049").actionList;
        WAResActionVO resActionVO;
        WAResStructVO resStructVO;
        String uiname;
        String desc;
        Map<String, Map> returnmap;
        for (WAReqActionVO actionvo : actions) {
            resActionVO = actionvo.resActionVO;
            uiname = actionvo.getActiontype();
            // Flag 0 means success. Any other flag goes to the error branch below.
            if (resActionVO.flag == 0) {
                try {
                    resStructVO = resActionVO.responseList.get(0);
                    // Only the first response struct and its first return value are used. An empty
                    // list throws, and the catch below reports it.
                    returnmap = (Map) resStructVO.returnValue.get(0);
                    if ("getVisitTrackList".equals(uiname)){
                        Map visitmap = returnmap.get("visittracklist");
                        ArrayList<Map> maplist = (ArrayList<Map>) visitmap.get("usertracklist");
                        ArrayList<UserTrackVO> trackKey = new ArrayList<>();

                        // A null or empty usertracklist is sent as OK_SERVER_EMPTY with a fixed
                        // message, not as an empty OK_TRACK list.
                        if (maplist != null && maplist.size() > 0) {
                            for (Map map : maplist) {
                                UserTrackVO userTrackVO = new UserTrackVO();
                                userTrackVO.setAttribute(map);
                                trackKey.add(userTrackVO);
                            }
                            handler.sendMessage(handler.obtainMessage(OK_TRACK, trackKey));

                            // A successful reply may still carry a description, which is shown as
                            // a toast after the tracks are sent.
                            if (!TextUtils.isEmpty(resActionVO.desc)) {
                                ToastUtil.toast(context, resActionVO.desc);
                            }
                        } else {
                            handler.sendMessage(handler.obtainMessage(OK_SERVER_EMPTY, "\u8be5\u65f6\u95f4\u8303\u56f4\u5185\u65e0\u62dc\u8bbf\u8f68\u8ff9"));
                        }

                    }else if ("getDeptUserList".equals(uiname)){
                        Map usemap = returnmap.get("deptuserlist");
                        // This branch has no null check. A missing list throws
                        // NullPointerException, which is caught below as a data error, while an
                        // empty list sends OK_DEPTS with an empty list.
                        ArrayList<Map> maplist = (ArrayList<Map>) usemap.get("deptuserlist");
                        ArrayList<DeptUserVO> deptuserlist = new ArrayList<>();
                        for (Map map:maplist) {
                            DeptUserVO deptUserVO = new DeptUserVO();
                            deptUserVO.setAttribute(map);
                            deptuserlist.add(deptUserVO);
                        }

                        handler.sendMessage(handler.obtainMessage(OK_DEPTS,deptuserlist));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED, context.getString(R.string.return_data_error)));
                }
            } else {
                // Prefers the server's description. Otherwise it builds one from the action type
                // followed by the noDataReturn string, such as getDeptUserList followed by that
                // text.
                if (resActionVO.desc != null) {
                    desc = resActionVO.desc;
                } else {
                    desc = uiname + context.getString(R.string.noDataReturn);
                }
                handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED, desc));
            }

        }
    }
}
