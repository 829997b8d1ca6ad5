/*
 * Sends one generateForecast action to the server and reports the outcome through the caller's
 * Handler. generateForecast assembles plain fields plus the condition and generate groups and
 * posts them. onRequested decodes the answer into a ForecastVO list, and onRequestFailed reports a
 * failed connection.
 */
package wa.android.crm.forecast.dataprovider;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.crm.forecast.data.ConditionVO;
import wa.android.crm.forecast.data.ForecastVO;
import wa.android.crm.forecast.data.GenerateVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class generateForecastProvider extends WAVORequester {
	
	public generateForecastProvider(BaseActivity content, Handler handler,int msg_ok) {
		super(content, handler, msg_ok);
	}
	
	/**
	 * Passes 100 as the third super argument in place of a caller-chosen value.
	 */
	public generateForecastProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	/** 未知错误*/
	public static final int FAILED_SERVER_REFUSED = -1;
	/** 不能连接服务器*/
	public static final int FAILED_CANNOT_CONNECT_SERVER = -2;
	public static final int OK_ALL = 10;// success
	public static final int OK_GENERATEFORCAST = 11;
	
	
	/**
	 * conditions and generate are encoded by their own VO helpers into groups named
	 * "conditionlist" and "generate"; both must be non-null, since those helpers read them
	 * directly.
	 */
	public void generateForecast(String orgId, String time,
			String businessId, String category, List<ConditionVO> conditions, GenerateVO generate) {
		WARequestVO reqVO = new WARequestVO(this);

		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("generateForecast");
		actionVO.addPar("orgid", orgId);
		actionVO.addPar("time", time);
		actionVO.addPar("businessid", businessId);
		actionVO.addPar("category", category);
		actionVO.addPar(ConditionVO.getParamsList("conditionlist", conditions));
		actionVO.addPar(WAParameterExt.newWAParameterGroup("generate", GenerateVO.getParamsList(generate)));
		
		
		reqVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, reqVO);
	}
	
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		boolean noError = true;
		// For each action, a nonzero flag sends FAILED_SERVER_REFUSED and skips decoding. The
		// message is the server's desc or, when desc is null, the action type plus a stock string.
		// Otherwise the first return value is walked through forecastList, then forecast, and the
		// result is decoded.
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			if (resVO.flag!=0) {// server reached but returned an error
				noError = false;
				String errorDesc;
				if (resVO.desc!=null) {
					
					errorDesc = resVO.desc;
				} else {
					errorDesc = actionType + context.getString(R.string.noDataReturn);
				}
				handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED, errorDesc));
				continue;
			}
			try{
				if (actionType.equals("generateForecast")) {
					List<?> unitList;
					Map resultmap = (Map) resVO.responseList.get(0).returnValue.get(0);
					Map forcast = (Map) resultmap.get("forecastList");
					unitList = (List<?>) forcast.get("forecast");
					
					ArrayList<ForecastVO> decode = ForecastVO.decode(unitList);
					
					handler.sendMessage(handler.obtainMessage(OK_GENERATEFORCAST, decode));
				}
			}catch(Exception e){
				// Any cast or lookup failure in the response shape ends up here and is reported as
				// a data error rather than thrown.
				e.printStackTrace();
				noError = false;
				handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED, context.getString(R.string.return_data_error)));
			}
		}
		// OK_ALL follows the per-action messages only when no action failed.
		if (noError)
			handler.sendEmptyMessage(OK_ALL);
	}

	@Override
	public void onRequestFailed(int errorCode) {
		handler.sendMessage(handler.obtainMessage(FAILED_CANNOT_CONNECT_SERVER, errorCode, 0));
	}

}
