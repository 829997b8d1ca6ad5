/*
 * Fetches the sales funnel's saved query schemes and delivers them to a Handler as a SchemeList.
 * getSFRefer packs the function info into a "funinfo" parameter group, adds objecttype
 * "SalesFunnel", and sends both under one "getQueryScheme" action in component "WA00049".
 * onRequested reads the reply's "schemelist" map into a SchemeList, and onRequestFailed reports a
 * connection failure. The success codes here are 0 and 1, unlike getFunlProvider's 10 and 11.
 */
package wa.android.crm.funl.dataprovider;

import android.os.Handler;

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
import wa.android.crm.commonform.data.SchemeList;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class getFunlSchemeProvider extends WAVORequester{
	/**
	 * OK_SCHEME carries the SchemeList. OK_ALL follows only when no action failed.
	 */
	public static final int OK_ALL = 0;
	public static final int OK_SCHEME = 1;
	public static final int FAILED_SERVER_REFUSED = -1;
	public static final int FAILED_CANNOT_CONNECT_SERVER = -2;

	public getFunlSchemeProvider(BaseActivity content, Handler handler, int waitMsgId) 
	{
		super(content, handler, waitMsgId);
	}
	
	public getFunlSchemeProvider(BaseActivity content, Handler handler) 
	{
		super(content, handler, 100);
	}
	
	public void getSFRefer(FunInfoVO funInfo)
	{
		WARequestVO requestVO = new WARequestVO(this);
		WAReqActionVO reqActionVO = WAReqActionVO.createCommonActionVO("getQueryScheme");
		
		WAParValueVO waParValueVO = new WAParValueVO();
		// A null field of funInfo is sent as an empty string, so the group carries all four keys.
		waParValueVO.addField("orgid", funInfo.getOrgid()==null?"":funInfo.getOrgid());
		waParValueVO.addField("funcode", funInfo.getFuncode()==null?"":funInfo.getFuncode());
		waParValueVO.addField("bnstype", funInfo.getBnstype()==null?"":funInfo.getBnstype());
		waParValueVO.addField("winid", funInfo.getWinid()==null?"":funInfo.getWinid());
		reqActionVO.addPar("objecttype", "SalesFunnel");
		// The four fields go as a single-item value list inside a parameter group named "funinfo".
		WAParValueList list = new WAParValueList();
		list.addItem(waParValueVO);
		WAParameterExt funInfo1 = WAParameterExt.newWAParameterGroup("funinfo", list);
		reqActionVO.addPar(funInfo1);
		requestVO.addWAActionVO("WA00049",reqActionVO);
		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA, requestVO);
			
	}

	@Override
	public void onRequested(WARequestVO requestVO) {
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
					if(actionType.equals("getQueryScheme"))
					{
						WAResStructVO temp = resActionVO.responseList.get(0);
						// The first return value is expected to be a map holding a "schemelist"
						// map. A reply that is not a map, or a failure inside setAttributes, is
						// caught below and reported as a data error.
						Map<String, Map> map = (Map<String, Map>)temp.returnValue.get(0);
						SchemeList shclist =new SchemeList();
						Map dataM = map.get("schemelist");
						shclist.setAttributes(dataM);
						handler.sendMessage(handler.obtainMessage(OK_SCHEME,shclist));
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
				// Uses the server's desc when it has one; otherwise it uses the action type plus a
				// generic no-data text.
				String msg = (resActionVO.desc!=null) ? resActionVO.desc
						: actionType+context.getString(R.string.noDataReturn);
				handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED, msg));
			}
				
		}
		// Posted after the per-action messages, and only if no action failed.
		if(bSuccess)
		{
			handler.sendEmptyMessage(OK_ALL);
		}
		
	}

	@Override
	public void onRequestFailed(int failedcode) {
		// The failure code is in arg1.
		handler.sendMessage(handler.obtainMessage(FAILED_CANNOT_CONNECT_SERVER, failedcode, 0));
		
	}
	
}
