/*
 * Sends customer-map requests to the server and turns the replies into handler messages. Each
 * request method puts one action under component "WA00049" and posts it to the server address.
 * onRequested then walks that component's actions. For each successful reply it builds a CusMapVO
 * or CusMapFilterVO list and sends it with what 8 or 10. Otherwise it sends what -1 with an error
 * text. The handler given to the constructor is the only output channel.
 */
package wa.android.yonyoucrm.customermap;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

public class CusMapProvider extends WAVORequester{

	public CusMapProvider(BaseActivity context, Handler handler) {
		super(context, handler, 100);
	}

	/**
	 * condition and roundsize are passed to the server unchanged. gpsInfoVO must be non-null,
	 * because its parameters are read directly.
	 */
	public void getCusMapList(GpsInfoVO gpsInfoVO, String condition, String roundsize, Map<String, List<String>> filters, ArrayList<ParamItem> paramlist){

		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = null;
		actionVO = WAReqActionVO
				.createCommonActionVO("getCustomerMapList");
		actionVO.addPar("orgid", Constants.getOrgId(context));
		actionVO.addPar("condition", condition);
		actionVO.addPar("roundsize", roundsize);
		actionVO.addPar(gpsInfoVO.getParams("gpsinfo"));
		WAParValueList parValueVOList = new WAParValueList();
		// Each filter key becomes one item holding its filtertype and the chosen values under
		// filterreallist. For example, a key "region" mapped to ["a","b"] gives one item with
		// filtertype "region" and a two-string list.
		if(filters != null && filters.size() >0){
			Iterator iter = filters.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				WAParValueVO pandv = new WAParValueVO();
				WAParValueList stringslist = new WAParValueList();
				pandv.addField("filtertype",key);
				List<String> strings = filters.get(key);
				for(String string:strings){
					stringslist.addString(string);
				}
				pandv.addField("filterreallist",stringslist);
				parValueVOList.addItem(pandv);
			}
		}
		// The filters group is added even when filters is null or empty, so the server always
		// receives the parameter.
		actionVO.addPar(WAParameterExt.newWAParameterGroup("filters", parValueVOList));
		actionVO.addPar(ParamItem.getListParams("paramitemlist", paramlist));
		// Both request methods use this component code, and onRequested reads the same code back.
		waRequestVO.addWAActionVO("WA00049", actionVO);
		String serverUrl = CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA;

		request(serverUrl, waRequestVO);
	}

	/**
	 * Asks for the filter groups available to the customer map, scoped by the org id and the given
	 * parameter items.
	 */
	public void getCusMapFilters(ArrayList<ParamItem> paramlist){
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = null;
		actionVO = WAReqActionVO
				.createCommonActionVO("getCustomerMapFilterList");
		actionVO.addPar("orgid", Constants.getOrgId(context));
		actionVO.addPar(ParamItem.getListParams("paramitemlist", paramlist));
		waRequestVO.addWAActionVO("WA00049", actionVO);
		String serverUrl = CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA;

		request(serverUrl, waRequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		String errDesc;
			// Only actions under "WA00049" are examined, and each one gets its own message.
			List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
				for (WAReqActionVO action : listAction) {
							WAResActionVO resVO = action.resActionVO;
							String actionType = action.getActiontype();
							Message msg = Message.obtain();
							// A flag of 0 counts as success. Any other flag reports resVO.desc,
							// or, when that is null, the action type followed by the noDataReturn
							// string.
							if (resVO.flag == 0) {
								try {
									// Only the first response struct is read.
									WAResStructVO structVO = resVO.responseList.get(0);
									List<Object> returnValue = structVO.returnValue;
									// An action type that matches neither name sends no message at
									// all.
									if ("getCustomerMapList".equals(actionType)) {
										ArrayList<CusMapVO> cusMapVOS = new ArrayList<>();
										for (Object object : returnValue) {
											Map map = (Map) object;
											CusMapVO cusMapVO = new CusMapVO();
											cusMapVO.setAttribute(map);
											cusMapVOS.add(cusMapVO);
										}
										msg.what = 8;
										msg.obj = cusMapVOS;
										handler.sendMessage(msg);
									}else if("getCustomerMapFilterList".equals(actionType)){
										ArrayList<CusMapFilterVO> cusMapFilterVOS = new ArrayList<>();
										for (Object object : returnValue) {
											Map map = (Map) object;
											CusMapFilterVO cusMapFilterVO = new CusMapFilterVO();
											cusMapFilterVO.setAttribute(map);
											cusMapFilterVOS.add(cusMapFilterVO);
										}
										msg.what = 10;
										msg.obj = cusMapFilterVOS;
										handler.sendMessage(msg);
									}
								} catch (Exception e) {
									// Any exception while reading the reply, such as a failed cast
									// or an empty response list, becomes a -1 message with the
									// return_data_error text.
									e.printStackTrace();
									handler.sendMessage(handler.obtainMessage(
											-1, context.getString(R.string.return_data_error)));
								}
							} else {
								errDesc = resVO.desc != null ? resVO.desc : actionType+ context.getString(R.string.noDataReturn);
								handler.sendMessage(handler.obtainMessage(-1, errDesc));
							}
						}
	}
}
