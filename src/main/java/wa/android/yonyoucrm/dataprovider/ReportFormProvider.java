/*
 * Requests the report forms available to the user and delivers them as a ReportFormsVO.
 * getReportForms builds one action from a version plus optional function info and parameter items.
 * onRequested posts FLAG_REPORTFORM_OK with a map holding the parsed forms, or 0 with an error
 * text when the server flags a failure.
 */
package wa.android.yonyoucrm.dataprovider;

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
import wa.android.yonyoucrm.vo.ReportFormsVO;

@SuppressWarnings({ "unused", "unchecked", "rawtypes" })
public class ReportFormProvider extends WAVORequester{

	public final static int FLAG_REPORTFORM_OK=1;
	private static final String GETREPORTFORMS = "getReportForms";
	
	// Always passes flag 100 to the base requester.
	public ReportFormProvider(BaseActivity content, Handler handler2) {
		super(content, handler2, 100);
	}
	
	/**
	 * description:根据用户信息获取报表信息
	 */
	public void getReportForms(String version , FunInfoVO funinfo, List<ParamItem> paramitemlist){
	
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(GETREPORTFORMS);
		
		actionVO.addPar("version", version);
		
		// Function info and parameter items are optional. A null argument, or a null parameter
		// built from it, is left out of the request rather than sent empty.
		if(funinfo!=null){
			WAParameterExt listFuninfo = funinfo.getParams("funinfo");
			if(listFuninfo!=null){
				actionVO.addPar(listFuninfo);
			}
		}
		
		if(paramitemlist!=null){
			WAParameterExt listParamitem =  ParamItem.getListParams("paramitemlist",paramitemlist);
			if(listParamitem!=null){
				actionVO.addPar(listParamitem);
			}
		}
		waRequestVO.addWAActionVO("WA00049",actionVO);
		request(CommonServers.getServerAddress(context)+CommonServers.SERVER_SERVLET_WA,waRequestVO);

	}

	
	@Override
	public void onRequested(WARequestVO vo) {
		
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		
		WAResStructVO structVO;
		Map data;
		// One map is made per reply and reused for every action. Each message therefore carries
		// the same instance, and a later action replaces the reportforms entry that earlier
		// messages point to.
		Map dataMap = new HashMap();
		
		for(WAReqActionVO action:listAction){
			
			WAResActionVO resVO = action.resActionVO;
			String actionType=action.getActiontype();
			
			if(resVO.flag==0){
				try {
					
					structVO = resVO.responseList.get(0);
					data = (Map) structVO.returnValue.get(0);
					
					ReportFormsVO reportForms = new ReportFormsVO();
					reportForms.setAttributes((Map) data.get("reportforms"));
					dataMap.put("reportforms", reportForms);
					handler.sendMessage(makeMessage(FLAG_REPORTFORM_OK, dataMap));		

				} catch (Exception e) {
					// A parse failure is only logged; the handler gets no message for that action.
					Log.e(this.getClass().getSimpleName(), e.getMessage());
				}
			}else{
				String errorDesc=actionType+context.getString(R.string.noDataReturn);
				if(resVO!=null){
					errorDesc=resVO.desc;
				}
				handler.sendMessage(makeMessage(0, errorDesc));
			}
		}
	}
}
