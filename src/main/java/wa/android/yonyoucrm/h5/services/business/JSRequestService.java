/*
 * Bridges a web page's request action to the server. onProcess passes the base service's
 * component-action map to an inner requester, which flattens every component's actions and their
 * JSON arguments into one WARequestVO, posts it to the configured servlet address and reports back
 * through onFinish. The requester remembers the component ids it sent, so onRequested can gather
 * each component's successful results into a JSON array, reported with code 3, and join the
 * failure descriptions into one string, reported with code 4. A transport failure reports code 4
 * with a localized message. One provider is built per service and reused for each request.
 */
package wa.android.yonyoucrm.h5.services.business;

import android.os.Handler;
import android.util.Log;

import io.dcloud.common.DHInterface.IWebview;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.h5.services.JSBusinessService;
import wa.android.yonyoucrm.h5.services.JSServiceUtils;

public class JSRequestService extends JSBusinessService {

	private static final String SERVICENAME="request";
	private Html5DataProvider provider;
	public JSRequestService(IWebview pWebview,Handler handler) {
		super(SERVICENAME, pWebview, handler);
		// The webview's context is cast to BaseActivity, so the service must be built inside such
		// an activity or the constructor throws ClassCastException.
		provider=new Html5DataProvider(this,(BaseActivity)(pWebview.getContext()),handler);
	}

	@Override
	public void onProcess() {
		provider.request(getComponentActionsMap());
	}
	
	/**
	 * 
	 * @description   对请求的封装，主要是实现请求回到JSService的onFinish回调 
	 *
	 */
	private class Html5DataProvider extends WAVORequester{

		private JSRequestService service;
		/**
		 * Holds each component id once, in send order, so onRequested can walk the
		 * reply the same way.
		 */
		private List<String> componentIds;
		
		public Html5DataProvider(JSRequestService service,BaseActivity context, Handler handler) {
			super(context, handler, 0);
			this.service=service;
			componentIds=new ArrayList<String>();
		}
		
		public void request(Map<String, Map<String, JSONObject>> map) {
			try {
				// Clearing first means ids from an earlier call on this reused provider are not
				// walked again when this call's reply arrives.
				if(this.componentIds!=null)
					this.componentIds.clear();
				WAReqActionVO actionVO;
				WARequestVO waRequestVO = new WARequestVO(this);
				JSONArray argNames;
				String componentid,actiontype,argName;
				JSONObject args;
				Object arg;
				int length,j;
				
				Iterator<Map.Entry<String, Map<String, JSONObject>>> it;
				Iterator<Map.Entry<String, JSONObject>> sit;
				Map.Entry<String, Map<String, JSONObject>> entry;
				Map.Entry<String, JSONObject> sentry;
				it=map.entrySet().iterator();
				while(it.hasNext()){
					entry=it.next();
					componentid=entry.getKey();
					sit=entry.getValue().entrySet().iterator();
					while(sit.hasNext()){
						sentry=sit.next();
						actiontype=sentry.getKey();
						// Each action type becomes one request action, and its arguments are added
						// under their JSON names.
						actionVO = WAReqActionVO.createCommonActionVO(actiontype);
						args = sentry.getValue();
						argNames = args.names();
						if(argNames!=null){
							length = argNames.length();
							for(j=0;j<length;j++){
								argName = argNames.getString(j);
								arg = args.opt(argName);
								// Strings and boxed primitives are sent as text, e.g. 5 becomes
								// "5" and true becomes "true"; objects and arrays become parameter
								// groups built recursively; any other value, such as
								// JSONObject.NULL, is left out.
								if(arg instanceof String){
									actionVO.addPar(argName, (String)arg);
								}else if(arg instanceof Short||arg instanceof Integer||arg instanceof Long
										||arg instanceof Float||arg instanceof Double||arg instanceof Boolean
										||arg instanceof Byte||arg instanceof Character){
									actionVO.addPar(argName, String.valueOf(arg));
								}else if(arg instanceof JSONObject){
									actionVO.addPar(WAParameterExt.newWAParameterGroup(argName, jsonObject2ParValue((JSONObject)arg)));
								}else if(arg instanceof JSONArray){
									actionVO.addPar(WAParameterExt.newWAParameterGroup(argName, jsonArray2ParValueList((JSONArray)arg)));
								}
							}
						}
						waRequestVO.addWAActionVO(componentid, actionVO);
						// Added once per component, even when it has several actions.
						if(!componentIds.contains(componentid))
							componentIds.add(componentid);
					}
				}
					// The whole batch goes out as one request to the configured server address
					// followed by the servlet path.
					String serverUrl=CommonServers.getServerAddress(context)+CommonServers.SERVER_SERVLET_WA;
					super.request(serverUrl, waRequestVO);
			} catch (JSONException e) {
				Log.e(getClass().getSimpleName(), e.getMessage());
			}
		}

	
		/**
		 * 转化json节点为paramvalue
		 */
		public WAParValueVO jsonObject2ParValue(JSONObject jsonObject) throws JSONException{
			WAParValueVO waParValueVO;
			// Null input yields null. Nested objects and arrays recurse, while numbers, booleans
			// and nulls inside an object are not copied into the value.
			if(jsonObject==null)return null;
			
			JSONArray parNames;
			String parName;
			Object obj;
			
			waParValueVO = new WAParValueVO();
			parNames = jsonObject.names();
			if(parNames!=null){
				int length = parNames.length();
				for(int i=0;i<length;i++){
					parName = parNames.getString(i);
					obj = jsonObject.opt(parName);
					if(obj instanceof String){
						waParValueVO.addField(parName, (String)obj);
					}else if(obj instanceof JSONObject){
						waParValueVO.addField(parName, jsonObject2ParValue((JSONObject)obj));
					}else if(obj instanceof JSONArray){
						waParValueVO.addField(parName, jsonArray2ParValueList((JSONArray)obj));
					}
				}
			}
			return waParValueVO;
			
		}
		
		
		/**
		 * Mirrors jsonObject2ParValue for arrays: strings are added as strings, objects and arrays
		 * recurse, and any other element is dropped, so ["a",1,{}] yields two items.
		 */
		public WAParValueList jsonArray2ParValueList(JSONArray jsonArray) throws JSONException{
			WAParValueList waParValueList;
			if(jsonArray==null)return null;
			
			int length;
			Object obj;
			
			waParValueList = new WAParValueList();
			length = jsonArray.length();
			for(int i=0;i<length;i++){
				obj = jsonArray.opt(i);
				if(obj instanceof String){
					waParValueList.addString((String)obj);
				}else if(obj instanceof JSONObject){
					waParValueList.addItem(jsonObject2ParValue((JSONObject)obj));
				}else if(obj instanceof JSONArray){
					waParValueList.addItem(jsonArray2ParValueList((JSONArray)obj));
				}
			}
			return waParValueList;
		}
		
		
		
		
		/**
		 * 处理请求回来的结果
		 */
		@Override
		public void onRequested(WARequestVO vo) {
			try {
				JSONArray wacomponents=new JSONArray();
				JSONObject wacomponent,action,result;
				JSONArray actions;
				Map<String, Map> map;
				WAResActionVO resVO;
				WAResStructVO structVO;
				String actionType;
				StringBuilder failedSb = null;
				// Walks components in send order; if getReqComponentVO has no entry for an id, the
				// resulting NullPointerException is caught and logged and nothing is reported.
				for(String componentid:componentIds){
					actions=new JSONArray();
					List<WAReqActionVO> waReqActionVOList= vo.getReqComponentVO(componentid).actionList;
					for(WAReqActionVO waReqActionVO:waReqActionVOList){
						resVO = waReqActionVO.resActionVO;
						actionType = waReqActionVO.getActiontype();
						// Flag 0 marks success, and only the first return value of the first
						// response struct is converted and sent back. Any other flag appends its
						// desc to the failure text, with no separator between entries.
						if(resVO.flag==0){
							structVO = resVO.responseList.get(0);
							map = (Map) structVO.returnValue.get(0);
							result = (JSONObject) JSServiceUtils.transform(map);
							action = new JSONObject();
							action.put("actiontype", actionType);
							action.put("result", result);
							actions.put(action);
						}else{
							if(failedSb==null)failedSb=new StringBuilder();
							failedSb.append(resVO.desc);
						}
					}
					// A component whose actions all failed is left out of the success payload.
					if(actions.length()>0){
						wacomponent=new JSONObject();
						wacomponent.put("componentid", componentid);
						wacomponent.put("actions", actions);
						wacomponents.put(wacomponent);
					}
				}
				// A mixed reply calls onFinish twice, first with code 3 and the results, then with
				// code 4 and the joined failures.
				if(wacomponents.length()>0){
					service.onFinish(3, wacomponents);
				}
				if(failedSb!=null){
					service.onFinish(4,failedSb.toString());
				}
			} catch (Exception e) {
				Log.e(getClass().getSimpleName(), e.getMessage());
			}
		}

		@Override
		public void onRequestFailed(int statusCode) {
			// statusCode is not used; the page receives only the localized requestFailed text.
			service.onFinish(4,pWebview.getContext().getResources().getString(R.string.requestFailed));
		}
		
	}
}
