/*
 * Requests a paged list of customers for a reference picker and hands the parsed result to a
 * Handler. getCustomerData puts one "getReferCustomerList" action under component "WA00049" and
 * posts it. onRequested then walks the actions of that request and reads the reply stored on each
 * one. For each customer map in the reply it builds a CustomerVO and sends a Message: what 1 with
 * the list on success, or -1 on failure.
 */
package wa.android.yonyoucrm.data;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.CustomerVO;
import wa.android.yonyoucrm.vo.GpsInfoVO;

public class CustomerDataProvider extends WAVORequester {
	/**
	 * Passes the caller's handlerType on to the base class, whereas the two-argument form below
	 * always uses 100.
	 */
	public CustomerDataProvider(BaseActivity context, Handler handler, int handlerType){
		super(context, handler, handlerType);
		gson = new Gson();
	}
	public CustomerDataProvider(BaseActivity context, Handler handler){
		// Both constructors set the Gson instance used to parse a reply.
		super(context, handler, 100);
		// Reassigns the inherited context and handler, which later supply the server address, the
		// error string resource and the message target.
		this.context = context;
		this.handler = handler;
		gson = new Gson();
	}
	private Gson gson;
	/**
	 * 获取参照客户列表
	 * @param funInfoVO
	 */
	public void getCustomerData(FunInfoVO funInfoVO, String condition, String startline, String count, String listtype, List<GpsInfoVO> gpsinfo, String roundSize) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getReferCustomerList");
		actionVO.addPar("condition", condition);
		actionVO.addPar("startline", startline);
		actionVO.addPar("count", count);
		actionVO.addPar("listtype", listtype);
		// Only the first GPS entry is sent; a null or empty list leaves the gpsinfo parameter out
		// entirely.
		if(gpsinfo!=null && gpsinfo.size()>0){
			actionVO.addPar(gpsinfo.get(0).getParams("gpsinfo"));
		}
		actionVO.addPar("roundsize", roundSize);
		// When funInfoVO yields no funinfo parameter, the action is sent without it.
		WAParameterExt listFuninfo = funInfoVO.getParams("funinfo");
		if(listFuninfo != null){
			actionVO.addPar(listFuninfo);
		}
		waRequestVO.addWAActionVO("WA00049", actionVO);
		// The target URL is the configured server address followed by the WA servlet path.
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}
	
	
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String errorDesc;
			String actionType = action.getActiontype();
			// Only flag 0 counts as success; a missing reply or any other flag goes to the error
			// branch.
			if (resVO != null && resVO.flag == 0) {
				try {
					WAResStructVO structVO = resVO.responseList.get(0);
					// Expects returnValue[0].refercustomerlist.customer to be a list of maps. A
					// missing level or a different type throws here, and the catch sends -1 with
					// no text.
					Map<String, Map> retrunlist = (Map) structVO.returnValue.get(0);
					Map<String, List> customermap = retrunlist.get("refercustomerlist");
					List<HashMap> customerlist = customermap.get("customer");
					ArrayList<CustomerVO> customerdetails = new ArrayList<CustomerVO>();
					for (HashMap map :customerlist) {
						// Each map is turned into JSON and back so that Gson can fill CustomerVO
						// fields by key name.
						String customerjson = gson.toJson(map);
						CustomerVO customerVO = gson.fromJson(customerjson, CustomerVO.class);
						customerdetails.add(customerVO);
					}
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = customerdetails;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = Message.obtain();
					msg.what = -1;
					handler.sendMessage(msg);
				}
			} else {
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					// With no reply at all, the error text is the action type followed by the
					// noDataReturn string.
					errorDesc = actionType + context.getString(R.string.noDataReturn);
				}
				// Unlike the catch path, this error message carries a String description in obj.
				Message msg = Message.obtain();
				msg.what = -1;
				msg.obj = errorDesc;
				handler.sendMessage(msg);
			}
		}
	}
}
