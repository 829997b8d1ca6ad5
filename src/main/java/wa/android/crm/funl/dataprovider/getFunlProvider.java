/*
 * Sends funnel queries to the server's WA servlet and turns the reply into Handler messages for
 * the calling screen. getDataSheme queries by an id with querytype "1", and getDataCondition
 * queries by business, time range and user with querytype "2". Each puts one "sFunlQuery" action
 * under component "WA00049". When the request completes, the base requester calls onRequested,
 * which decodes "funlquerylist" into stages and parameter items and posts them, or calls
 * onRequestFailed on a connection failure.
 */
package wa.android.crm.funl.dataprovider;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.crm.funl.data.FunlVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class getFunlProvider extends WAVORequester{
	/**
	 * OK_FUNL carries the decoded data. OK_ALL follows only when no action failed. The failure
	 * codes carry a message string or, for a connection failure, the failure code.
	 */
	public static final int OK_ALL = 10;
	public static final int OK_FUNL = 11;
	public static final int FAILED_SERVER_REFUSED = -1;
	public static final int FAILED_CANNOT_CONNECT_SERVER = -2;

	public getFunlProvider(BaseActivity content, Handler handler, int waitMsgId) 
	{
		super(content, handler, waitMsgId);
	}
	
	public getFunlProvider(BaseActivity content, Handler handler) 
	{
		// Passes 100 to the superclass as waitMsgId.
		super(content, handler, 100);
	}
	
	/**
	 * Fields this query type does not use are sent as empty strings, so both query methods send
	 * the same parameter names.
	 */
	public void getDataSheme(String orgid,String queryid,FunInfoVO funinfo)
	{
		WARequestVO requestVO = new WARequestVO(this);
		WAReqActionVO reqActionVO = WAReqActionVO.createCommonActionVO("sFunlQuery");
		reqActionVO.addPar("orgid", orgid);
		reqActionVO.addPar("querytype", "1");
		reqActionVO.addPar("queryid", queryid);
		reqActionVO.addPar("businessid", "");
		reqActionVO.addPar("bgtime", "");
		reqActionVO.addPar("edtime", "");
		reqActionVO.addPar("userid", "");
		reqActionVO.addPar(funinfo.getParams("funinfo"));
		requestVO.addWAActionVO("WA00049",reqActionVO);
		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA, requestVO);
			
	}
	
	public void getDataCondition(String orgid,String businessid,String bgtime,String edtime,String userid,FunInfoVO funinfo)
	{
		WARequestVO requestVO = new WARequestVO(this);
		WAReqActionVO reqActionVO = WAReqActionVO.createCommonActionVO("sFunlQuery");
		reqActionVO.addPar("orgid", orgid);
		reqActionVO.addPar("querytype", "2");
		reqActionVO.addPar("queryid", "");
		reqActionVO.addPar("businessid", businessid);
		reqActionVO.addPar("bgtime", bgtime);
		reqActionVO.addPar("edtime", edtime);
		reqActionVO.addPar("userid", userid);
		reqActionVO.addPar(funinfo.getParams("funinfo"));
		requestVO.addWAActionVO("WA00049",reqActionVO);
		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA, requestVO);
			
	}

	@Override
	public void onRequested(WARequestVO requestVO) {
		// These are the actions sent under "WA00049"; each one has its server response attached as
		// resActionVO.
		List<WAReqActionVO> listAction = requestVO.getReqComponentVO("WA00049").actionList;
		//all component request OK
		boolean bSuccess = true;
		for(WAReqActionVO actionVO:listAction)
		{
			WAResActionVO resActionVO = actionVO.resActionVO;
			String actionType = actionVO.getActiontype();
			if(resActionVO.flag==0)//success
			{
				try
				{
					if(actionType.equals("sFunlQuery"))
					{
						WAResStructVO temp = resActionVO.responseList.get(0);
						// The reply is expected to hold, in its first return value, a map whose
						// "funlquerylist" map has "paramitem" and "funl" lists. A missing entry or
						// a wrong type ends in the catch below and is reported as a data error.
						Map<?, ?> map = (Map<?, ?>)temp.returnValue.get(0);
						Map<?, ?> querylist = (Map<?, ?>)map.get("funlquerylist");
						ArrayList<ParamItem> list = ParamItem.decode((List<?>)querylist.get("paramitem"));
						ArrayList<FunlVO> funl = FunlVO.decode((List<?>)querylist.get("funl"));
						// The message object is an Object[] with the stage list at index 0 and the
						// ParamItem list at index 1, and receivers must unpack it in that order.
						Object[] re ={funl,list};
						handler.sendMessage(handler.obtainMessage(OK_FUNL,re));//{funl,list}
					}
					
				} catch(Exception e)
				{
					bSuccess = false;
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED, context.getString(R.string.return_data_error)));
				}
			}			
			else //server refused
			{
				bSuccess = false;
				// Uses the server's desc when it has one; otherwise it uses the action type
				// followed by a generic no-data text.
				String msg = (resActionVO.desc!=null) ? resActionVO.desc
						: actionType+context.getString(R.string.noDataReturn);
				handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED, msg));
			}
				
		}
		// OK_ALL is posted after the per-action messages, so a handler sees OK_FUNL first. A
		// single failed action suppresses OK_ALL.
		if(bSuccess)
		{
			handler.sendEmptyMessage(OK_ALL);
		}
		
	}

	@Override
	public void onRequestFailed(int failedcode) {
		// The failure code travels in arg1, and arg2 is 0.
		handler.sendMessage(handler.obtainMessage(FAILED_CANNOT_CONNECT_SERVER, failedcode, 0));
		
	}
	
}
