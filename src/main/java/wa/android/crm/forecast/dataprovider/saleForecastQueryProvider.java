/*
 * Queries the sales forecast for an org, period, business and category, and can fetch currency
 * symbols in the same request. getForecast queues one or two actions under a single component and
 * posts them together. onRequested dispatches on action type: it sends CurrencyVO lists as
 * OK_SYMBOL and ForecastVO lists as OK_SALEFORCAST, then sends OK_ALL when nothing failed.
 */
package wa.android.crm.forecast.dataprovider;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.crm.forecast.data.ConditionVO;
import wa.android.crm.forecast.data.CurrencyVO;
import wa.android.crm.forecast.data.ForecastVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class saleForecastQueryProvider extends WAVORequester {
	public saleForecastQueryProvider(BaseActivity content, Handler handler,int msg_ok) {
		super(content, handler, msg_ok);
	}
	
	public saleForecastQueryProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	/** 未知错误*/
	public static final int FAILED_SERVER_REFUSED = -1;
	/** 不能连接服务器*/
	public static final int FAILED_CANNOT_CONNECT_SERVER = -2;
	public static final int OK_ALL = 0;// success
	public static final int OK_SALEFORCAST = 1;
	public static final int OK_SYMBOL = 2;
	
	
	/**
	 * When needSymbol is true, the request carries two actions: getSPCurrencySymbol with type list
	 * ["1","2"], then saleForecastQuery. When it is false, only the query is sent. rate goes out
	 * as "successrate".
	 */
	public void getForecast(String orgId, String time, String businessId,String category,
			List<ConditionVO> conditions,boolean needSymbol,String rate){
		WARequestVO reqVO = new WARequestVO(this);
		if(needSymbol){
			ArrayList<String> typeList = new ArrayList<String>();
			typeList.add("1");
			typeList.add("2");
			//提交symbol
			WAReqActionVO actionVO = WAReqActionVO
					.createCommonActionVO("getSPCurrencySymbol");
			actionVO.addPar("orgid", orgId);
			actionVO.addPar("type", typeList);
			
			reqVO.addWAActionVO("WA00049", actionVO);
		}

		//提交预估销售额
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("saleForecastQuery");
		actionVO.addPar("orgid", orgId);
		actionVO.addPar("time", time);
		actionVO.addPar("businessid", businessId);
		actionVO.addPar("category", category);
		actionVO.addPar("successrate", rate);
		actionVO.addPar(ConditionVO.getParamsList("conditionlist", conditions));
		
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
				// The symbol answer is read from currencylist and then Currency, with a capital C,
				// in the first return value.
				if (actionType.equals("getSPCurrencySymbol")) {
					List<?> unitList;
					Map resultmap = (Map) resVO.responseList.get(0).returnValue.get(0);
					Map symbollist = (Map) resultmap.get("currencylist");
					unitList = (List<?>) symbollist.get("Currency");
					
					List<CurrencyVO> decode = CurrencyVO.decode(unitList);
					handler.sendMessage(handler.obtainMessage(OK_SYMBOL, decode));
				}else if (actionType.equals("saleForecastQuery")) {
					List<?> unitList;
					Map resultmap = (Map) resVO.responseList.get(0).returnValue.get(0);
					Map forcast = (Map) resultmap.get("forecastList");
					unitList = (List<?>) forcast.get("forecast");
					
					// A null forecast list is not decoded; instead the empty-result text is sent
					// as FAILED_SERVER_REFUSED.
					if(unitList!=null){
					ArrayList<ForecastVO> decode = ForecastVO.decode(unitList);
				
					handler.sendMessage(handler.obtainMessage(OK_SALEFORCAST, decode));
					}else{
						// 查询结果为空数据
						handler.sendMessage(handler.obtainMessage(
								FAILED_SERVER_REFUSED, context.getResources().getString(R.string.search_result_empty)));
						// Returning here leaves any remaining actions unprocessed and skips
						// OK_ALL, since noError is never cleared on this path.
						return;
					}
				}
			}catch(Exception e){
				// Shape errors, such as a missing currencylist or forecastList map, end here as a
				// data-error message.
				e.printStackTrace();
				noError = false;
				handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED, context.getString(R.string.return_data_error)));
			}
		}
		// OK_ALL is sent once, after all per-action messages, and only if no flag error or parse
		// failure occurred.
		if (noError)
			handler.sendEmptyMessage(OK_ALL);
	}

	@Override
	public void onRequestFailed(int errorCode) {
		// arg1 is the errorCode; no action is decoded on this path.
		handler.sendMessage(handler.obtainMessage(FAILED_CANNOT_CONNECT_SERVER, errorCode, 0));
	}

}
