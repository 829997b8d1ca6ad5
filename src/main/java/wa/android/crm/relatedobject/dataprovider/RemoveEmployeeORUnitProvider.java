/*
 * Removes a person or unit from a main record with one "delPerORUnit" action under WA00049 and
 * reports the outcome to the Handler. deleteRneyuanOrUnit remembers the removed id so that
 * onRequested can return it with OK for each successful action. A failed action posts
 * FAILED_SERVER_REFUSED with an ExceptionEncapsulationVO stored under "flagexception". A network
 * failure posts FAILED_CANNOT_CONNECT_SERVER.
 */
package wa.android.crm.relatedobject.dataprovider;

import android.os.Handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class RemoveEmployeeORUnitProvider extends WAVORequester {

	public static final int OK = 258;
	public static final int FAILED_SERVER_REFUSED = -1;
	public static final int FAILED_CANNOT_CONNECT_SERVER = -2;

	/**
	 * Set by each delete call and read in the callback, so a second call before the reply changes
	 * the id that is reported.
	 */
	private String employeeId;
	
	
	
	public RemoveEmployeeORUnitProvider(BaseActivity content, Handler handler,
			int msgId) {
		super(content, handler, msgId);
	}

	public RemoveEmployeeORUnitProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}
	public void deleteRneyuanOrUnit(String mainId,FunInfoVO funinfo,GpsInfoVO gpsInfo,String type,String id,String timestamp){
		this.employeeId = id;
		// 构造请求参数
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("delPerORUnit");
		// The timestamp argument is sent as "clientid".
		actionVO.addPar("clientid", timestamp);
		actionVO.addPar("mainid", mainId);
		// gpsInfo and funinfo are dereferenced here, so both must be non-null.
		actionVO.addPar(gpsInfo.getParams("gpslocation"));
		actionVO.addPar("id", id);
		actionVO.addPar(funinfo.getParams("funinfo"));
		actionVO.addPar("type", type);
		// 请求
		request(CommonServers.getServerAddress(context)+CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO, this);
	
	}


	/* (non-Javadoc)
	 * @see wa.android.common.network.VORequester#onRequested(wa.android.common.network.WARequestVO)
	 */
	@Override
	public void onRequested(WARequestVO vo) {
		
		// One map is shared by all actions, so each failure overwrites "flagexception", and every
		// failure message points to the same map.
		Map dataMap = new HashMap();
		List<WAReqActionVO> listAction 
		= vo.getReqComponentVO("WA00049").actionList;

		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// 正常返回
			if (resVO != null && resVO.flag == 0) {
				handler.sendMessage(handler.obtainMessage(OK, employeeId));
				// 后台出现错误
			} else {
				String errorDesc = null;
				if (resVO != null && resVO.desc != null) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = actionType
							+ context.getResources().getString(
									R.string.noDataReturn);
				}
				
				// Each failure gets its own exception VO holding just that action's error text.
				ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				dataMap.put("flagexception", flagpartExceptionvo);
				handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED, dataMap
						));
			}
		}
	}

	@Override
	public void onRequestFailed(int code) {
		// The failure code goes in arg1, and arg2 is always 0.
		handler.sendMessage(handler.obtainMessage(FAILED_CANNOT_CONNECT_SERVER,
				code, 0));

	}

}
