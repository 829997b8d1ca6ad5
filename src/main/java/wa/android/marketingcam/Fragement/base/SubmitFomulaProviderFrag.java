/*
 * Builds "submitFomula" request actions for the WA servlet and sends them through the inherited
 * request, with this object as the listener for the reply. Each action carries a "funinfo" group
 * of function fields, a "submitfomula" group with one item per SubmitFomulaVO, and the object id.
 * Every submit overload first stores commpentId and isdelete in fields, and onRequested reads them
 * back, so the most recent submit decides which component's reply is parsed and which success code
 * is sent. The reply is turned into a ResComputeList or into error text, then posted to the
 * handler as a Message.
 */
package wa.android.marketingcam.Fragement.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.ResComputeList;
import wa.android.crm.commonform.data.SubmitFomulaVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

public class SubmitFomulaProviderFrag extends WAVORequesterFrag{
	public static final int MSG_CHANNEL_FAILED = -1;
	/**
	 * Message.what codes posted to the handler: OK or OK_DELETE on success (chosen by isdelete),
	 * FLAG_PART_ACTION_FAILED when the server returned no data or a non-zero flag, and
	 * PART_ACTION_FAILED when a reply could not be parsed.
	 */
	public final int OK=7;
	public final int OK_DELETE=17;
	public final int PART_ACTION_FAILED=11;
	public final int FLAG_PART_ACTION_FAILED=8;
	Activity activity;
	/**
	 * Component id of the most recent submit; onRequested looks up the reply's action list under
	 * this id, so it must match the id that was sent.
	 */
	private String commpentId;
	private String actionType="submitFomula";
	/**
	 * Set by each submit overload; onRequested uses it only to choose OK_DELETE over OK on
	 * success.
	 */
	private boolean isdelete=false;

	/**
	 * Passes 100 as the message owner id to the base class.
	 */
	public SubmitFomulaProviderFrag(BaseFragement content,Activity hostActivity, Handler handler) {
		super(content, handler, 100);
		activity=hostActivity;
	}
	
	public SubmitFomulaProviderFrag(BaseFragement content,Activity hostActivity, Handler handler,int msgowner) {
		super(content, handler,msgowner);
		activity=hostActivity;
	}
	
/**
 * Always posts to component "WA00049", storing it as commpentId and clearing isdelete, because
 * onRequested reads the reply by commpentId.
 */
public void submitFomula(String id,FunInfoVO funInfo,List<SubmitFomulaVO> submitfomulalist){
		
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		WAParValueVO paramVO = new WAParValueVO();	
        // Null function fields are sent as "", so all five keys are always present in the funinfo
        // group.
        paramVO.addField("orgid", (funInfo.getOrgid()==null?"":funInfo.getOrgid()));
		paramVO.addField("funcode", (funInfo.getFuncode()==null?"":funInfo.getFuncode()));
	    paramVO.addField("bnstype", (funInfo.getBnstype()==null?"":funInfo.getBnstype()));
	    paramVO.addField("subbnstype", (funInfo.getSubbnstype()==null?"":funInfo.getSubbnstype()));
	    paramVO.addField("winid", (funInfo.getWinid()==null?"":funInfo.getWinid()));
	    
	    WAParValueList paramListVO = new WAParValueList();
	   
		paramListVO.addItem(paramVO);
		
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo",
				paramListVO);
		
		actionVO.addPar(waParameterExt);
		
		WAParValueList fomulaParamListVO = new WAParValueList();

		// Each formula becomes one list item through toParam; an empty list still sends an empty
		// "submitfomula" group.
		for (SubmitFomulaVO submitFomulaVO : submitfomulalist) {
			fomulaParamListVO.addItem(submitFomulaVO.toParam());
		}
		
		WAParameterExt fomulaExt = WAParameterExt.newWAParameterGroup(
				"submitfomula", fomulaParamListVO);
		actionVO.addPar(fomulaExt);
		
		actionVO.addPar("id", id);
		
		this.commpentId="WA00049";
		this.isdelete=false;
		request(
				CommonServers.getServerAddress(activity)
						+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO, this);
		
	}
	
	/**
	 * Delegates to the public overload that takes a component id, fixing it to "WA00049".
	 */
	public void submitFomula(String id,FunInfoVO funInfo,List<SubmitFomulaVO> submitfomulalist,boolean isdelete){
		
		submitFomula( id, funInfo, submitfomulalist,isdelete,"WA00049");
	}
	
	/**
	 * 
	 * @param objectType   业务类型
	 * @param id  业务objectid
	 * @param funInfo
	 * @param submitfomulalist
	 * @param isdelete
	 */
	public void submitFomula(String objectType,String id,FunInfoVO funInfo,List<SubmitFomulaVO> submitfomulalist,boolean isdelete){
		// Delegates to the private typed overload with component "WA00049", which adds a "type"
		// parameter derived from objectType.
		submitFomula( objectType,id, funInfo, submitfomulalist,isdelete,"WA00049");
	}
	
	/**
	 * The fields are assigned before anything else, so they change even if building the request
	 * fails later.
	 */
	private void submitFomula(String objectType,String id,FunInfoVO funInfo,List<SubmitFomulaVO> submitfomulalist,boolean isdelete,String commpentId){
		this.commpentId=commpentId;
		this.isdelete=isdelete;
		
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		WAParValueVO paramVO = new WAParValueVO();	
		// For a component id ending in "WA00043", the action type becomes "submitOrderFomula",
		// orgid comes from Constants and no funinfo group is added, so funInfo is not read on this
		// path.
		if(commpentId.endsWith("WA00043")){
			actionVO.setActiontype("submitOrderFomula");//只有订货通道"计算"操作方式修改
			actionVO.addPar("orgid", Constants.getOrgId(activity));
		}else{
			paramVO.addField("orgid", (funInfo.getOrgid()==null?"":funInfo.getOrgid()));
			paramVO.addField("funcode", (funInfo.getFuncode()==null?"":funInfo.getFuncode()));
		    paramVO.addField("bnstype", (funInfo.getBnstype()==null?"":funInfo.getBnstype()));
		    paramVO.addField("subbnstype", (funInfo.getSubbnstype()==null?"":funInfo.getSubbnstype()));
		    paramVO.addField("winid", (funInfo.getWinid()==null?"":funInfo.getWinid()));
		    
		    WAParValueList paramListVO = new WAParValueList();
		    paramListVO.addItem(paramVO);
		    WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo",paramListVO);
			actionVO.addPar(waParameterExt);
		}
		// objectType must be a decimal integer string, or Integer.valueOf throws before the
		// request is sent. For example, "10010" and "10011" both map to "XLXForm", "12" maps to
		// "Mamksummary", and "5" gives an empty type.
		switch (Integer.valueOf(objectType)) {
		case 10010:
		case 10011:
			actionVO.addPar("type", "XLXForm");
			break;
		case 11:
          actionVO.addPar("type", "MarketingCam");
		  break;   
		case 12:
          actionVO.addPar("type", "Mamksummary");
		  break;
     	default:
          actionVO.addPar("type", "");
		   break;
		}
	    
		WAParValueList fomulaParamListVO = new WAParValueList();
		for (SubmitFomulaVO submitFomulaVO : submitfomulalist) {
			fomulaParamListVO.addItem(submitFomulaVO.toParam());
		}
		WAParameterExt fomulaExt = WAParameterExt.newWAParameterGroup("submitfomula", fomulaParamListVO);
		actionVO.addPar(fomulaExt);
		
		actionVO.addPar("id", id);
		
		// The request goes to the server address plus the WA servlet path, under the component id
		// that was given, which onRequested later reads from the field.
		request(CommonServers.getServerAddress(activity)+ CommonServers.SERVER_SERVLET_WA, commpentId, actionVO, this);
		
	}

	/**
	 * Same as the private typed overload except that it adds no "type" parameter.
	 */
	public void submitFomula(String id,FunInfoVO funInfo,List<SubmitFomulaVO> submitfomulalist,boolean isdelete,String commpentId){
		this.commpentId=commpentId;
		this.isdelete=isdelete;
		
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		
		WAParValueVO paramVO = new WAParValueVO();
		
		if(commpentId.endsWith("WA00043")){
			actionVO.setActiontype("submitOrderFomula");//只有订货通道"计算"操作方式修改
			actionVO.addPar("orgid", Constants.getOrgId(activity));
		}else{
			paramVO.addField("orgid", (funInfo.getOrgid()==null?"":funInfo.getOrgid()));
			paramVO.addField("funcode", (funInfo.getFuncode()==null?"":funInfo.getFuncode()));
		    paramVO.addField("bnstype", (funInfo.getBnstype()==null?"":funInfo.getBnstype()));
		    paramVO.addField("subbnstype", (funInfo.getSubbnstype()==null?"":funInfo.getSubbnstype()));
		    paramVO.addField("winid", (funInfo.getWinid()==null?"":funInfo.getWinid()));
		    
		    WAParValueList paramListVO = new WAParValueList();
		   
			paramListVO.addItem(paramVO);
			
			WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo",
					paramListVO);
			
			actionVO.addPar(waParameterExt);
		}
		
		WAParValueList fomulaParamListVO = new WAParValueList();

		for (SubmitFomulaVO submitFomulaVO : submitfomulalist) {
			fomulaParamListVO.addItem(submitFomulaVO.toParam());
		}
		
		WAParameterExt fomulaExt = WAParameterExt.newWAParameterGroup(
				"submitfomula", fomulaParamListVO);
		actionVO.addPar(fomulaExt);
		
		actionVO.addPar("id", id);
		
		request(
				CommonServers.getServerAddress(activity)
						+ CommonServers.SERVER_SERVLET_WA, commpentId, actionVO, this);
		
	}
	@Override
	public void onRequested(WARequestVO vo) {
      // The component looked up is the last commpentId stored by a submit overload.
      List<WAReqActionVO> listAction = vo.getReqComponentVO(commpentId).actionList; 
      // Before the success check this map can hold only the "resComputeList" entry, so its size is
      // either 0 or 1.
      Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo= new ExceptionEncapsulationVO();//错误信息
		ExceptionEncapsulationVO flagpartExceptionvo= new ExceptionEncapsulationVO();//错误信息
		ResComputeList resComputeList=null;
		// A reply counts as successful only when its response exists and its flag is 0; every
		// other case adds an entry to the flag error list.
		for (WAReqActionVO action:listAction) {
			// 获取当前action数据
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			
			if(resVO!=null&&resVO.flag==0){
				try {
					// Reads the first struct and its first return value. A missing index or a
					// failed cast is caught, and the action type is added to the parse error list.
					WAResStructVO structVO =resVO.responseList.get(0);
					
					Map<String, Map> data = (Map<String, Map>)structVO.returnValue.get(0);
					// Each successful action replaces the previous list, so with several actions
					// the last parsed one is what gets sent.
					resComputeList=new ResComputeList();
					resComputeList.setAttributes((Map<String, String>)data.get("computelist"));
				} catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType+" "); // action失败
					e.printStackTrace();
				} 
			}else{
				String errorDesc="";
				if(resVO!=null){
				  errorDesc=resVO.desc;
				}else{
					// With no response at all, the error text is the action type followed by the
					// noDataReturn string resource.
					errorDesc=actionType+context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}

		if(resComputeList!=null){
			dataMap.put("resComputeList", resComputeList);
		}

		// Size 1 means a compute list was parsed, so success is reported even if other actions
		// added errors.
		if(dataMap.size()==1){
			if(isdelete){
				handler.sendMessage(makeMessage(OK_DELETE, dataMap));//注意次参数类型Map
			}else{
				handler.sendMessage(makeMessage(OK, dataMap));//注意次参数类型Map
			}
		}else{
			// Flag errors take priority over parse errors. If neither list has entries, no message
			// is posted.
			if(flagpartExceptionvo.getFlagmessageList().size()!=0){
				dataMap.put("flagexception", flagpartExceptionvo);
				handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
			}else if (partExceptionvo.getMessageList().size()!=0){
				dataMap.put("exception", partExceptionvo);
				handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
			}
		}
	}
	@Override
	public void onRequestFailed(int code) {
		// Replaces the base handling, so no toast is shown; the failure code travels in arg1 with
		// MSG_REQUEST_FAILED.
		Message msg=makeMessage(MSG_REQUEST_FAILED,null);
		msg.arg1=code;
		handler.sendMessage(msg);
	}

	/**
	 * 计算并提交 带参数commonParamVO
	 * @param objectid
	 * @param funInfo
	 * @param submitfomulalist
	 * @param commonParamVO
	 */
	public void submitFomula(String objectid,FunInfoVO funInfo,List<SubmitFomulaVO> submitfomulalist,WAParValueVO commonParamVO){
		
		// Same as the first overload, except that each formula item is built by toParam1 with the
		// shared commonParamVO.
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		WAParValueVO paramVO = new WAParValueVO();	
	    paramVO.addField("orgid", (funInfo.getOrgid()==null?"":funInfo.getOrgid()));
		paramVO.addField("funcode", (funInfo.getFuncode()==null?"":funInfo.getFuncode()));
	    paramVO.addField("bnstype", (funInfo.getBnstype()==null?"":funInfo.getBnstype()));
	    paramVO.addField("subbnstype", (funInfo.getSubbnstype()==null?"":funInfo.getSubbnstype()));
	    paramVO.addField("winid", (funInfo.getWinid()==null?"":funInfo.getWinid()));
	    
	    WAParValueList paramListVO = new WAParValueList();   
		paramListVO.addItem(paramVO);

		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo",
				paramListVO);		
		actionVO.addPar(waParameterExt);
		
		WAParValueList fomulaParamListVO = new WAParValueList();
		for (SubmitFomulaVO submitFomulaVO : submitfomulalist) {
			fomulaParamListVO.addItem(submitFomulaVO.toParam1(commonParamVO));
		}		
		WAParameterExt fomulaExt = WAParameterExt.newWAParameterGroup(
				"submitfomula", fomulaParamListVO);
		actionVO.addPar(fomulaExt);		
		actionVO.addPar("id", objectid);
		// The fields are set before sending so that onRequested reads the "WA00049" reply and
		// reports OK, not OK_DELETE.
		this.commpentId="WA00049";
		this.isdelete=false;
		request(
				CommonServers.getServerAddress(activity) + CommonServers.SERVER_SERVLET_WA, 
				"WA00049", actionVO, this);		
	}


}
