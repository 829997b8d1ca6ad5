/*
 * Sends one "getSurroundObject" request for records around a GPS position and reports the outcome
 * to a Handler. The query asks for business types "0" and "1" within a radius, starting at the
 * first row and limited to 15 rows. onRequested walks the nested response maps down to the
 * "surround" list, decodes it into SurroundVO objects and posts OK_SURROUND. It then posts OK_ALL
 * if no action failed. Server errors post FAILED_SERVER_REFUSED with a text, and transport
 * failures post FAILED_CANNOT_CONNECT_SERVER.
 */
package wa.android.crm.surround;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class getSurroundProvider extends WAVORequester {
	
	public static final int OK_ALL = 100;
	/**
	 * Message whose obj is an ArrayList of SurroundVO.
	 */
	public static final int OK_SURROUND = 101;
	//返回消息
	public static final int FAILED_SERVER_REFUSED=-1;
	//无网络等的消息
	public static final int FAILED_CANNOT_CONNECT_SERVER=-2;
	
	/**
	 * @param activity
	 *    Require activity,you can set handler in activity
	 * @param handler
	 *    if your handler not in your activity,you should set message.obj to activity
	 * */
	public getSurroundProvider(BaseActivity activity,Handler handler){
		super(activity,handler,OK_ALL);
	}
	
	/**
	 * @param activity
	 *    Require activity,you can set handler in activity
	 * @param handler
	 *    if your handler not in your activity,you should set message.obj to activity
	 * @param messageCode
	 *    message code passed to the requester
	 * */
	public getSurroundProvider(BaseActivity activity,Handler handler,int messageCode){
		super(activity,handler,messageCode);
	}
	
	
	/**
	 * 这四个参数都是必须的
	 */
	public void getSurround(String roundSize,String accuracy,GpsInfoVO gps,FunInfoVO fun){
		// Builds a request with a single action, registered under component code "WA00049", which
		// onRequested uses to read it back.
		WARequestVO reqVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getSurroundObject");
		ArrayList<String> list = new ArrayList<String>();
		// Requests both business types; SurroundActivity treats "0" as a customer and anything
		// else as a lead.
		list.add("0");
		list.add("1");
		actionVO.addPar("bnstype", list);
		actionVO.addPar("roundsize", roundSize);
		actionVO.addPar("accuracy", accuracy);
		// The GPS and function objects add their own parameter groups under these keys.
		actionVO.addPar(gps.getParams("gpslocation"));
		actionVO.addPar(fun.getParams("funinfo"));
		//以下两个参数为分页参数
		actionVO.addPar("startline", "1");
		// Asks for the first 15 rows only.
		actionVO.addPar("count", "15");
		reqVO.addWAActionVO("WA00049", actionVO);
		// The reply arrives in onRequested, or in onRequestFailed if the server cannot be reached.
		request(CommonServers.getServerAddress(context)+CommonServers.SERVER_SERVLET_WA, reqVO);
	}

	@Override
	public void onRequested(WARequestVO reqVO) {
		List<WAReqActionVO> listAction = reqVO.getReqComponentVO("WA00049").actionList;
		boolean isOk=true;
		for(WAReqActionVO action : listAction){
			WAResActionVO resVO=action.resActionVO;
			String actionType=action.getActiontype();
			if(resVO.flag==0){
				try {
					@SuppressWarnings("unchecked")
					List<Object> unitList =(List<Object>)((Map<String,Object>)(((Map<String,Object>)resVO.responseList.get(0).returnValue.get(0)).get("surroundlist"))).get("surround");
					ArrayList<SurroundVO>decode= SurroundVO.decode(unitList);
					handler.sendMessage(handler.obtainMessage(OK_SURROUND, decode));
				} catch (Exception e) {
					e.printStackTrace();
					isOk=false;
					handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED, context.getResources().getString(R.string.return_data_error)));
				}
			}else{
				isOk=false;
				String errorDesc="";
				if (resVO.desc != null) {
					errorDesc = resVO.desc;
				} else {
					// Without a server description, the text is the action type followed by the
					// no-data message.
					errorDesc = actionType + context.getResources().getString(R.string.noDataReturn);
				}
				handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED, errorDesc));
			}
		}
		// OK_ALL follows only when every action was parsed without error.
		if(isOk){
			handler.sendEmptyMessage(OK_ALL);
		}
	}

	@Override
	public void onRequestFailed(int failCode) {
		// The fail code travels in arg1. SurroundActivity only closes its progress dialog for this
		// message.
		handler.sendMessage(handler.obtainMessage(FAILED_CANNOT_CONNECT_SERVER, failCode, 0));
	}

	

}
