/*
 * Builds and sends a sign-in or sign-out location request and turns each reply into a handler
 * message. The isSignIn flag set in the constructor picks both the action name sent and the key
 * read back from the reply, so one instance handles one direction. submitLocation builds the
 * action with getsubmitLocationVO, adds it under the component id and posts it to the configured
 * server. Replies arrive through the overridden onRequested and onRequestFailed, which send the
 * handler a message made by makeMessage from OK, FAILED or FLAG_ACTION_FAILED.
 */
package wa.android.signin.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.signin.data.AttachmentVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.GpsInfoVO;

public class SignInDataProvider extends WAVORequester {

	private static String ComponentId = "WA00049";
	
	public static final String SUBMITSINGOUT = "submitSignOut";
	public static final String GETDEPTPSN = "submitLocation";
	
	public static final int OK = 0;
	public static final int FAILED = 1;
	public static final int FLAG_ACTION_FAILED = 10;
	
	private boolean isSignIn;
	
    public SignInDataProvider(BaseActivity context, Handler handler,
            int messageCode,boolean isSignIn) {
        super(context, handler, messageCode);
        this.isSignIn = isSignIn;
    }

 
    /**
     * Adds the five plain fields, then the optional groups: funinfo only when its group is
     * non-null, gpsinfo from the first entry only, and paramitemlist only when the list is
     * non-null. funInfoVO must be non-null, since getParams is called on it directly.
     */
    private WAReqActionVO getsubmitLocationVO(String groupid,String usrid,String clientid , FunInfoVO funInfoVO ,String customerid ,String eventid ,String date,List<GpsInfoVO> gpsinfo ,String cuslocationflag,List<AttachmentVO> filelist,List<ParamItem> paramitemlist){
        WAReqActionVO actionVO;
        if(isSignIn){
        	actionVO = WAReqActionVO.createCommonActionVO(GETDEPTPSN);
        }else{
        	actionVO = WAReqActionVO.createCommonActionVO(SUBMITSINGOUT);
        }
        actionVO.addPar("clientid", clientid);
        actionVO.addPar("customerid", customerid);
        actionVO.addPar("eventid", eventid);
        actionVO.addPar("date", date);
        actionVO.addPar("cuslocationflag", cuslocationflag);
        WAParameterExt listFuninfo = funInfoVO.getParams("funinfo");
        if(listFuninfo != null){
        	actionVO.addPar(listFuninfo);
        }
        if(gpsinfo != null && gpsinfo.size() > 0){
        	actionVO.addPar(gpsinfo.get(0).getParams("gpsinfo"));
        }
        // Each attachment item carries filename, file and fileid, so keys set earlier by
        // transferToMapOSS travel with it.
        actionVO.addPar(AttachmentVO.getParams("filelist",filelist));
    	// The group is built before the null check, so ParamItem.getListParams is called even for
    	// a null list.
    	WAParameterExt paramitemExt = ParamItem.getListParams("paramitemlist",paramitemlist);
    	if(paramitemlist != null){
    		actionVO.addPar(paramitemExt);
    	}
        return actionVO;
    }

    /**
     * Submits a sign-in or sign-out location.
     */
    public void submitLocation(String groupid,String usrid,String clientid,FunInfoVO funinfo ,String customerid ,String eventid ,String date,List<GpsInfoVO> gpsinfo ,String cuslocationflag,List<AttachmentVO> fileList,List<ParamItem> paramitemlist){
        WARequestVO waRequestVO = new WARequestVO(this);
        WAReqActionVO actionVO = getsubmitLocationVO(groupid,usrid,clientid,funinfo,customerid,eventid,date,gpsinfo,cuslocationflag,fileList,paramitemlist);
        waRequestVO.addWAActionVO(ComponentId, actionVO);
        request(CommonServers.getServerAddress(context)+CommonServers.SERVER_SERVLET_WA, waRequestVO);
    }

	@Override
	public void onRequested(WARequestVO vo) {
		// Only actions under this provider's component id are read, and each one sends the handler
		// one message.
		List<WAReqActionVO> listAction = vo.getReqComponentVO(ComponentId).actionList;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
            Message msg;						
			try {
				// Flag 0 marks success; the first return value of the first response is read as a
				// map from action key to result fields.
				if(resVO != null && resVO.flag == 0){
					HashMap<String,HashMap<String, Object>> map = (HashMap<String,HashMap<String, Object>>) resVO.responseList.get(0).returnValue.get(0);
					String key;
					if (isSignIn) {
						key = "submitlocation";
					} else {
						key = "submitsignout";
					}
					HashMap<String, Object> chMap = map.get(key);				
					msg = makeMessage(OK,null);
					String visitstatus = "";
					// A non-empty visitstatus wins; otherwise eventstatus is used. E.g.
					// visitstatus "" with eventstatus "2" gives "2". A missing chMap gives "" and
					// still sends OK.
					if (chMap != null) {
						if (chMap.get("visitstatus") == null) {
							visitstatus = "";
						} else {
							visitstatus = (String) chMap.get("visitstatus");
						}
						if ("".equals(visitstatus)) {
							if(chMap.get("eventstatus") == null){
								visitstatus = "";
							}else{
								visitstatus = (String) chMap.get("eventstatus");
							}
							
						}
					}
					msg.obj = visitstatus;
				}else{
                    String errorDesc;
                    if (resVO != null) {
                        errorDesc = resVO.desc;
                    } else {
                        errorDesc = context.getString(R.string.noDataReturn);
                    }
                    msg = makeMessage(FAILED, errorDesc);
                }
			} catch (Exception e) {
                e.printStackTrace();
                msg = makeMessage(FAILED, resVO.desc);
			}
            handler.sendMessage(msg);
		}
	}

    @Override
    public void onRequestFailed(int code) {
        // A transport failure sends FLAG_ACTION_FAILED, with the failure code passed in arg1.
        Message msg = makeMessage(FLAG_ACTION_FAILED, null);
        msg.arg1 = code;
        handler.sendMessage(msg);
    }

}
