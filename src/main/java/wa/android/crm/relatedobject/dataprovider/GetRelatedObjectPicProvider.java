/*
 * Fetches the relationship diagram of an object as nodes and connectors and hands it to the
 * caller's Handler. getRelatedObjectPic posts a getRelatedObjectPic action with org id, type,
 * object id, node count and filter items under component WA00049, passing itself as the callback.
 * onRequested reads the relatedobjectpic map from the first returned value, decodes its node and
 * connector lists, and sends both in one Object array with OK. A response flag of 2 is reported
 * with the bare code -3 instead of an error text. Other failures send FAILED_SERVER_REFUSED, and
 * transport failures send FAILED_CANNOT_CONNECT_SERVER.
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
import wa.android.crm.commonform.data.PicConnectorVO;
import wa.android.crm.commonform.data.PicNodeVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class GetRelatedObjectPicProvider extends WAVORequester{
	public final static int OK = 0;
	public final static int FAILED_CANNOT_CONNECT_SERVER = -2;

	public final static int FAILED_SERVER_REFUSED = -1;

	
	
	public GetRelatedObjectPicProvider(BaseActivity context, Handler handler,
			int reqCode) {
		super(context, handler, reqCode);
	}
	

	public GetRelatedObjectPicProvider(BaseActivity context, Handler handler)  {
		// The two-argument form fixes the request code at 100.
		super(context, handler, 100);

	} 
	
	
	public void getRelatedObjectPic(String orgId,String type,String id,int nodecount,List<ParamItem> paramitemlist)
	{
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getRelatedObjectPic");
		actionVO.addPar("orgid", orgId);
		actionVO.addPar("type", type);
		actionVO.addPar("id", id);
		// nodecount is sent as text, e.g. 5 becomes "5".
		actionVO.addPar("nodecount", nodecount+"");
		actionVO.addPar(ParamItem.getListParams("paramitemlist",paramitemlist));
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
				try
				{
					// Casts the first returned value to a map and takes its relatedobjectpic
					// entry; any missing level or wrong type throws and lands in the catch below.
					Map<?,?> picMap = (Map<?, ?>)((Map<?, ?>)resVO.responseList.get(0).returnValue.get(0)).get("relatedobjectpic"); 
					List<?> nodList = (List<?>) picMap.get("node");
					List<?> connectorsList = (List<?>) picMap.get("connector");
					
					List<PicNodeVO> nodes = PicNodeVO.decode(nodList);
					List<PicConnectorVO> connectors = PicConnectorVO.decode(connectorsList);
					
					// Element 0 is the node list and element 1 the connector list, so receivers
					// must unpack them in that order.
					Object[] returndata = {nodes,connectors};
					
					handler.sendMessage(handler.obtainMessage(OK,returndata));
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
				
				
				// Flag 2 gets its own empty message with what -3, and continue skips the error
				// text, so no FAILED_SERVER_REFUSED follows for that action.
				if(resVO != null && resVO.flag == 2)
				{
					handler.sendEmptyMessage(-3);
					continue;
				}
				
				
				String errorDesc;
				
				if(resVO != null && resVO.desc  != null)
				{
					errorDesc = resVO.desc;
				}
				else
				{
					// The fallback text is getRelatedObjectPic followed by the localized
					// noDataReturn suffix.
					errorDesc = actionType +
							context.getResources().getString(R.string.noDataReturn);
				}
				handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED, errorDesc));
			}
			
		}
		
		
	}

	@Override
	public void onRequestFailed(int reason) {
		
		// The reason code goes in arg1 and obj is left null.
		handler.sendMessage(handler.obtainMessage(FAILED_CANNOT_CONNECT_SERVER,reason,0));
	}
	
	
}
