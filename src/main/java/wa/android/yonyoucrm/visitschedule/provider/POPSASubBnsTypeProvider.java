/*
 * Fetches the sub-business-type list for an organization and business type and posts it to a
 * Handler. getPOPSASubBnsType sends one action with five string parameters and an optional
 * paramitemlist under component WA00049, passing itself as the callback. onRequested then parses
 * each successful action's "subbnstypelist" into a SubBnsTypeListVO. Each failed action posts
 * REQUEST_FAILED with an error text right away. After the loop, one summary message is sent: the
 * list under FLAG_POPSASUBBNSTYPE_OK once a list object exists, otherwise a recorded exception
 * holder.
 */
package wa.android.yonyoucrm.visitschedule.provider;

import android.os.Handler;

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
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.object.data.SubBnsTypeListVO;
import wa.android.crm.object.dataprovider.SubBnsTypeProvider;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.yonyoucrm.R;

public class POPSASubBnsTypeProvider extends SubBnsTypeProvider{
	/**
	 * What-codes for the handler; a REQUEST_FAILED message carries either a String or a Map in
	 * obj, so receivers must check its type.
	 */
	public static final int REQUEST_FAILED = -1;
	public static final int FLAG_POPSASUBBNSTYPE_OK = 23;


	public POPSASubBnsTypeProvider(BaseActivity content, Handler handler) {
		super(content,handler,100);
	}


	public void getPOPSASubBnsType(String orgid, String funcode, String bnstype, String winid, String objecttype, List<ParamItem> paramitemlist)
	{
		 WAReqActionVO actionVO = 
		            WAReqActionVO.createCommonActionVO("getPOPSASubBnsType");
         actionVO.addPar("orgid", orgid);
         actionVO.addPar("funcode", funcode);
         actionVO.addPar("bnstype", bnstype);
         actionVO.addPar("winid", winid);
         actionVO.addPar("objecttype", objecttype);
         
         if(paramitemlist != null)
		 {
    	    WAParameterExt listParamitem = ParamItem.getListParams("paramitemlist", paramitemlist);
		    actionVO.addPar(listParamitem);
		 }

         // Uses the base class's single-action request form with this as the callback, so the
         // reply reaches onRequested below.
         request( CommonServers.getServerAddress(context)+CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		WAResActionVO resVO = null;
		String actionType = null ;
		WAResStructVO structVO;
		Map dataMap = new HashMap();
		// Holds the list from the last action that got as far as creating one; with several
		// actions, earlier lists are overwritten.
		SubBnsTypeListVO personList = null;
		// Holders for parse failures, reported in the summary message after the loop.
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		for (WAReqActionVO action : listAction) {
			resVO = action.resActionVO;
			actionType = action.getActiontype();
			// A null resVO falls through to the else branch, which builds the noDataReturn text
			// for it.
			if(resVO != null && resVO.flag == 0){
				try{
			        structVO = resVO.responseList.get(0);
			        Map<String, Map> data = (Map)structVO.returnValue.get(0);
			        
			        // The list object is created before setAttributes runs, so if setAttributes
			        // throws, personList is still non-null and is reported as OK below.
			        personList = new SubBnsTypeListVO();
			        personList.setAttributes(data.get("subbnstypelist"));
			        
		        }catch (Exception e) {
		        	//设定异常部分程序继续进行的vo
				    partExceptionvo.getMessageList().add(actionType + " ");
			        e.printStackTrace();
		        }
		    }
		    else
			{
				String errorDesc;
				if(resVO != null)
					errorDesc = resVO.desc;
				else
					errorDesc = actionType + context.getString(R.string.noDataReturn);
				
				// Posted once for each failing action, separately from the summary message after
				// the loop.
				handler.sendMessage(makeMessage(REQUEST_FAILED, errorDesc));
			}
			
			
		}
		
        if(personList != null) {
			dataMap.put("subbnstypelist", personList);
    	}
    	
    	//判定是否全部返回成功或全部失败，否则提示处理过程是否有异常
	    if(dataMap.size() == 1) {
		    handler.sendMessage(makeMessage(FLAG_POPSASUBBNSTYPE_OK, dataMap));
	    } else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
		    handler.sendMessage(makeMessage(REQUEST_FAILED, dataMap));
		} else if(partExceptionvo.getMessageList().size() != 0) {
		    dataMap.put("exception", partExceptionvo);
		    handler.sendMessage(makeMessage(REQUEST_FAILED, dataMap));
	    }
		

	}

}
