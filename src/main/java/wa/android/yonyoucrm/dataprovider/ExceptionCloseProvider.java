/*
 * Sends exception-close requests to the WA servlet and turns the replies into handler messages.
 * Each request method builds one action under the component key that onRequested reads back, and
 * request() sends it. The base requester then calls onRequested with the answered request, or
 * onRequestFailed with a code. Results reach the activity only through the handler: what 1 carries
 * the close-type template, 2 the close result, -1 an error text, and -10 a transport failure.
 */
package wa.android.yonyoucrm.dataprovider;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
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
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.CloseVO;
import wa.android.yonyoucrm.vo.ClosedVO;
import wa.android.yonyoucrm.vo.ExceptionClosedTypeVO;

public class ExceptionCloseProvider extends WAVORequester {
	/**
	 * These hide the requester's inherited context and handler of the same names. The constructor
	 * sets both to the objects it also passes to super.
	 */
	private Context context;
	private Handler handler;
	
	public ExceptionCloseProvider(BaseActivity context, Handler handler,
			int flag) {
		super(context, handler, flag);
		this.context = context;
		this.handler = handler;
	}
	
	public void getExceptionClosedTemplate(String version , List<ParamItem> paramItemList){
		WARequestVO waARequestVO = new WARequestVO(this);

		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getExceptionClosedTemplate");
		actionVO.addPar("version", version);
		// the template request always sends an empty parameter item list
		actionVO.addPar(ParamItem.getListParams("paramitemlist", new ArrayList<ParamItem>()));
		waARequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA,waARequestVO);
	}
	
	public void closeEvent(String orgid,String eventid,List<CloseVO> closelist){
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("closeEvent");
		actionVO.addPar("orgid", orgid);
		actionVO.addPar("eventid", eventid);
		WAParValueVO valueVO;
		WAParValueList valueList=new WAParValueList();
		// Each CloseVO becomes one row with fields key and value, in list order. Two entries give
		// a two-row closedlist group, an empty list sends an empty group, and a null list throws
		// before any request is made.
		for(CloseVO closeVO : closelist){
			valueVO= new WAParValueVO();
			valueVO.addField("key", closeVO.getKey());
			valueVO.addField("value", closeVO.getValue());
			valueList.addItem(valueVO);
		}
		WAParameterExt closedListExt  = WAParameterExt.newWAParameterGroup("closedlist", valueList);
		actionVO.addPar(closedListExt);
		waARequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA,waARequestVO);
	}
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO(
				"WA00049").actionList;
		WAResStructVO structVO;
		Map data;
		// Each action in the reply yields at most one message; a successful action whose type
		// matches neither name sends nothing.
		for(WAReqActionVO action:listAction){
			WAResActionVO resVO = action.resActionVO;
			String actionType=action.getActiontype();
			if(resVO.flag==0){
				try {
					if(action.getActiontype().equals("getExceptionClosedTemplate")){
						// Reads the first struct's first return value as a map, then the nested
						// exceptionclosedtype map. A missing element or a wrong type throws and is
						// reported as -1 with the exception text.
						structVO = resVO.responseList.get(0);
						data = (Map) structVO.returnValue.get(0);
						ExceptionClosedTypeVO exceptionClosedTypeVO= new ExceptionClosedTypeVO();
						Map dataM = (Map) data.get("exceptionclosedtype");
						exceptionClosedTypeVO.setAttributes(dataM);
						handler.sendMessage(makeMessage(1, exceptionClosedTypeVO));
					}else if(action.getActiontype().equals("closeEvent")){
						structVO = resVO.responseList.get(0);
						data = (Map) structVO.returnValue.get(0);
						ClosedVO closedVO= new ClosedVO();
						Map dataM = (Map) data.get("closedlist");
						closedVO.setAttributes(dataM);
						handler.sendMessage(makeMessage(2, closedVO));
					}
				} catch (Exception e) {
					handler.sendMessage(makeMessage(-1, e.getMessage()));
				}
			}else{
				// The default text is the action type plus a localized no-data string, replaced by
				// the server's description when a response object exists.
				String errorDesc=actionType+context.getString(R.string.noDataReturn);
				if(resVO!=null){
					errorDesc=resVO.desc;
				}
				handler.sendMessage(makeMessage(-1, errorDesc));
			}
		}
	}
	
	@Override
	public void onRequestFailed(int failureCode) {
		// Carries no payload; the failure code travels in arg1, so the handler can tell transport
		// errors (-10) from server-reported ones (-1).
		Message msg = makeMessage(-10, null);
		msg.arg1 = failureCode;
		handler.sendMessage(msg);
	}

}
