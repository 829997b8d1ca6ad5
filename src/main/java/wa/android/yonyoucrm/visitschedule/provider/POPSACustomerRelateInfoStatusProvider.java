/*
 * Requests a customer's related-info status from the WA server and reports the location part to a
 * Handler. getPOPSACustomerRelateInfoStatus builds one action with the id and the optional funinfo
 * and paramitemlist parameters, files it under component WA00049 and sends it. The reply comes
 * back through onRequested. For a successful action, onRequested turns the first returned value's
 * "location" map into a LocationVO and posts it under FLAG_POPSACRISTATUS_OK. Otherwise it posts
 * what-code 0 with the server's description or a fallback text.
 */
package wa.android.yonyoucrm.visitschedule.provider;

import android.os.Handler;
import android.util.Log;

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
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.visitschedule.vo.LocationVO;

public class POPSACustomerRelateInfoStatusProvider extends WAVORequester {
	
	public static final String GETPOPSACUSTOMERRELATEINFOSTATUS = "getPOPSACustomerRelateInfoStatus"; 
	/**
	 * What-code for a parsed location; every failure path posts what-code 0 instead.
	 */
	public static final int FLAG_POPSACRISTATUS_OK = 111;
	public POPSACustomerRelateInfoStatusProvider(BaseActivity context, Handler handler) {
		super(context, handler, 100);
	}
	
	public void getPOPSACustomerRelateInfoStatus(String id, FunInfoVO funinfo, List<ParamItem> paramitemlist)
	{
		WARequestVO waRequestVO = new WARequestVO(this);

         WAReqActionVO actionVO = 
            WAReqActionVO.createCommonActionVO(GETPOPSACUSTOMERRELATEINFOSTATUS);

         actionVO.addPar("id", id);

         // funinfo and paramitemlist are optional: a null argument, or a null parameter built from
         // it, just leaves that parameter out of the request.
         if(funinfo != null)
         {
        	 WAParameterExt listFuninfo = funinfo.getParams("funinfo");
	     	 if(listFuninfo != null)
	     	 {
	     		 actionVO.addPar(listFuninfo);
	     	 }
         }
         
         if(paramitemlist != null)
	     {
	    	 WAParameterExt listParamitem = ParamItem.getListParams("paramitemlist", paramitemlist);
	    	 if(listParamitem != null)
	    	 {
	    		  actionVO.addPar(listParamitem);
	    	 }
	     }

         // onRequested looks the actions up again by this same component id, so the two strings
         // must stay equal.
         waRequestVO.addWAActionVO("WA00049", actionVO);
         request( CommonServers.getServerAddress(context)+CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}
	
	
	@Override
	public void onRequested(WARequestVO vo) {
		// Each action in the component is handled in turn, so one message can be posted per
		// action.
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		WAResActionVO resVO = null;
		String actionType = null ;
		WAResStructVO structVO;
		Map dataMap = new HashMap();
		for (WAReqActionVO action : listAction) {
			resVO = action.resActionVO;
			actionType = action.getActiontype();
			// A missing resVO falls through to the else branch, which sends the fallback error
			// text.
			if(resVO != null && resVO.flag == 0)
			{
			    try{
                    structVO = resVO.responseList.get(0);
                    // Expects the first struct's first return value to be a map keyed by section
                    // name; an empty list or a wrong type throws and lands in the catch below.
                    Map<String, Map> data = (Map)structVO.returnValue.get(0);
                    
                    LocationVO location = new LocationVO();
                    // If the response has no "location" entry, setAttributes receives null and
                    // leaves the LocationVO empty, so the result is still posted as OK.
                    location.setAttributes(data.get("location"));
            		dataMap.put("location", location);
            		
            		handler.sendMessage(makeMessage(FLAG_POPSACRISTATUS_OK, dataMap));
                    
                }catch (Exception e) {
                    // A parse failure is only logged, so the handler gets no message for that
                    // action.
                    Log.e(getClass().getSimpleName(), e.getMessage());
                }
			}
			else
			{
				String errorDesc;
				if(resVO != null)
					errorDesc = resVO.desc;
				else
					errorDesc = actionType + context.getString(R.string.noDataReturn);
				
				// On failure, obj carries the error text as a String rather than a map.
				handler.sendMessage(makeMessage(0, errorDesc));
			}
			
		}

	}

}
