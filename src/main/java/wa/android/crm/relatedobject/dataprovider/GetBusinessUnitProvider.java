/*
 * Fetches the business units linked to a record and hands them to the caller's Handler as decoded
 * RelativeUnitVO objects. getUnit posts a getBusinessUnitList action with the record id and
 * function info under component WA00049, passing itself as the callback. onRequested walks from
 * the first returned map to its businessunitlist map and then to that map's unit list. It decodes
 * the list and sends it as obj with OK. A refused response, missing data or mis-typed data are
 * reported as FAILED_SERVER_REFUSED.
 */
package wa.android.crm.relatedobject.dataprovider;

import android.os.Handler;

import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.crm.object.data.RelativeUnitVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class GetBusinessUnitProvider extends WAVORequester{
	public final static int OK = 0;
	public final static int FAILED_CANNOT_CONNECT_SERVER = -2;

	public final static int FAILED_SERVER_REFUSED = -1;
	public GetBusinessUnitProvider(BaseActivity content, Handler handler,
			int reqCode) {
		super(content, handler, reqCode);
		
	}
	public GetBusinessUnitProvider(BaseActivity content, Handler handler)  {
		// The two-argument form fixes the request code at 100.
		super(content, handler, 100);

	} 

	public void getUnit(String mainid,FunInfoVO funinfo) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getBusinessUnitList");
		actionVO.addPar("id", mainid);
		actionVO.addPar(funinfo.getParams("funinfo"));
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
				// Any exception from the walk below becomes the return_data_error message, e.g. an
				// empty list, a missing key or a cast to the wrong type.
				try
				{
					// Only the first response's first returned value is read, e.g.
					// [{businessunitlist: {unit: [...]}}] yields the inner unit list.
					List<?> allList = resVO.responseList.get(0).returnValue;
					Map<?,?> map = (Map<?, ?>) allList.get(0);
					Map<?,?> mapUnit = (Map<?, ?>) map.get("businessunitlist");
					List<?> unitList = (List<?>) mapUnit.get("unit");
					
					List<RelativeUnitVO> Unitlists = RelativeUnitVO.decode(unitList);

					
					// obj holds the decoded list, which receivers cast back to
					// List<RelativeUnitVO>.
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
					// The fallback text is getBusinessUnitList plus the localized noDataReturn
					// suffix when the server sends no description.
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
