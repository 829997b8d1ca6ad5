/*
 * Looks up the staff linked to an organization and hands them to the caller's Handler as decoded
 * EmployeeVO objects. getRneyuan posts a getStaffRelateObject action with the org id and optional
 * filter items under component WA00049, passing itself as the callback. onRequested reads the
 * first returned map's staffrelateobjectlist map and that map's person list, decodes it, and sends
 * it with OK (value 6). A refused response, missing fields or bad types produce
 * FAILED_SERVER_REFUSED. Transport failures produce FAILED_CANNOT_CONNECT_SERVER.
 */
package wa.android.crm.relatedobject.dataprovider;

import android.os.Handler;

import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.crm.object.data.EmployeeVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class GetEmployeeProvider extends WAVORequester{
	
	public GetEmployeeProvider(BaseActivity content, Handler handler,
			int reqCode) {
		super(content, handler, reqCode);
		
	}
	public GetEmployeeProvider(BaseActivity content, Handler handler)  {
		// The two-argument form fixes the request code at 100.
		super(content, handler, 100);

	} 
	

	/**
	 * The success code 6 differs from the OK value of every other provider in this package.
	 */
	public final static int OK = 6;
	public final static int FAILED_CANNOT_CONNECT_SERVER = -2;

	public final static int FAILED_SERVER_REFUSED = -1;
	/**
	 * The objectid argument is sent under the key orgid.
	 */
	public void getRneyuan(String objectid,List<ParamItem> paramitemlist) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getStaffRelateObject");
		actionVO.addPar("orgid", objectid);
		WAParameterExt para = ParamItem.getListParams("paramitemlist", paramitemlist);
		// When getListParams returns null, the filter parameter is left out instead of being
		// added.
		if(para!=null)
		{
			actionVO.addPar(para);
		}
		this.request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO,this);
		
	}
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		for ( WAReqActionVO action : listAction)
		{
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			
			if(resVO != null && resVO.flag == 0)
			{
				// Exceptions from the walk below become the return_data_error message, e.g. an
				// empty list, a missing key or a wrong cast.
				try
				{
					// Reads returnValue[0], then staffrelateobjectlist, then person, e.g.
					// [{staffrelateobjectlist: {person: [...]}}] yields that person list.
					List<?> allList = resVO.responseList.get(0).returnValue;
					Map<?,?> map = (Map<?, ?>) allList.get(0);
					Map<?,?> mapUnit = (Map<?, ?>) map.get("staffrelateobjectlist");
					List<?> unitList = (List<?>) mapUnit.get("person");
					
					List<EmployeeVO> Unitlists = EmployeeVO.decode(unitList);

					
					// obj carries a List<EmployeeVO> for the receiver to cast back.
					handler.sendMessage(handler.obtainMessage(OK,Unitlists));
				}
				catch(Exception e)
				{
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED, 
							context.getResources().getString(R.string.return_data_error)));
				}
			}			
			else
			{
				String errorDesc;
				
				if(resVO != null && resVO.desc  != null)
				{
					errorDesc = resVO.desc;
				}
				else
				{
					// The fallback text is getStaffRelateObject plus the localized noDataReturn
					// suffix.
					errorDesc = actionType +
							context.getResources().getString(R.string.noDataReturn);
				}
				handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED, errorDesc));
			}
			
		}
		
	}

	@Override
	public void onRequestFailed(int reason) {
	
		// The reason code goes in arg1 and obj stays null.
		handler.sendMessage(handler.obtainMessage(FAILED_CANNOT_CONNECT_SERVER,reason,0));
	}
	
}
