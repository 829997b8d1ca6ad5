/*
 * Sends a list of persons to the server under the savePerson action and reports the outcome to the
 * caller's Handler. postRneyuan builds one request action from the record id, client type,
 * function info, GPS location, person type and person list. It posts that action to the WA servlet
 * under component WA00049, passing itself as the callback. The answer arrives through onRequested,
 * which posts OK or FAILED_SERVER_REFUSED for each returned action. A transport failure arrives
 * through onRequestFailed, which posts FAILED_CANNOT_CONNECT_SERVER with the reason code.
 */
package wa.android.crm.relatedobject.dataprovider;

import android.os.Handler;

import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.nc631.message.data.PersonVO;
import wa.android.yonyoucrm.R;

public class AddEmployeeProvider extends WAVORequester{

	/**
	 * Handler what-codes: OK when the server flag is 0, and the negative codes for a refused
	 * request or an unreachable server.
	 */
	public final static int OK = 0;

	public final static int FAILED_SERVER_REFUSED = -1;
	public final static int FAILED_CANNOT_CONNECT_SERVER = -2;
	
	
	public AddEmployeeProvider(BaseActivity content, Handler handler,
			int reqCode) {
		super(content, handler, reqCode);
		
	}
	public  AddEmployeeProvider(BaseActivity content, Handler handler)  {
		// The two-argument form fixes the request code at 100.
		super(content, handler, 100);

	} 
	/**
	 * objecttype goes out as the clientid parameter. funinfo and gpsInfo are dereferenced
	 * directly, so passing null for either throws before any request is sent.
	 */
	public void postRneyuan(String id,FunInfoVO funinfo,GpsInfoVO gpsInfo,String personType,List<PersonVO> personlist,String objecttype){
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("savePerson");
		actionVO.addPar("clientid",objecttype);
		actionVO.addPar("id", id);
		actionVO.addPar(funinfo.getParams("funinfo"));
		actionVO.addPar(gpsInfo.getParams("gpslocation"));
		actionVO.addPar("type", personType);
		actionVO.addPar(PersonVO.getListParams("person", personlist));
		this.request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO,this);
	}
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		for ( WAReqActionVO action : listAction)
		{
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			
			// Flag 0 is success; a missing response or any other flag falls through to the error
			// branch.
			if(resVO != null && resVO.flag == 0)
			{
				handler.sendEmptyMessage(OK);
				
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
					// With no server text, the message joins the action type and a localized
					// suffix, e.g. savePerson followed by the noDataReturn string.
					errorDesc = actionType +
							context.getResources().getString(R.string.noDataReturn);
				}
				handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED,errorDesc));
			}
			
		}
		
	
	}

	@Override
	public void onRequestFailed(int reason) {
	
		// The reason code goes in arg1 and obj stays null, unlike the refusal message, which
		// carries its text in obj.
		handler.sendMessage(handler.obtainMessage(FAILED_CANNOT_CONNECT_SERVER,reason,0));
	}

}
