/*
 * Reads the component-action map held by the base service, picks out each getReportForms action,
 * turns its paramitemlist entries into ParamItem objects and hands the list to the hosting
 * ReportFormActivity through requestOrCache. String values become the item's param value, while
 * JSON objects and arrays are converted through JSServiceUtils into a map or a list. Any exception
 * is printed and the call ends.
 */
package wa.android.yonyoucrm.h5.services.business;

import android.os.Handler;

import io.dcloud.common.DHInterface.IWebview;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import wa.android.libs.commonform.data.ParamItem;
import wa.android.yonyoucrm.activity.ReportFormActivity;
import wa.android.yonyoucrm.h5.services.JSBusinessService;
import wa.android.yonyoucrm.h5.services.JSServiceUtils;

/**
 *  报表查询请求服务
 */
public class JSReportFormsService extends JSBusinessService{
	
	/**
	 * Used both as the name registered with the base service and as the action type matched in
	 * onProcess.
	 */
	private static final String SERVICENAME="getReportForms";
	
	public JSReportFormsService(IWebview pWebview,Handler handler){
		super(SERVICENAME,pWebview,handler);
	}
	/**处理getReportForms服务*/
	@Override
	public void onProcess() {
		try {
			String actiontype;
			Map<String,Map<String,JSONObject>> map=super.getComponentActionsMap();
			for(Map.Entry<String,Map<String,JSONObject>>entry:map.entrySet()){
				String componentid=entry.getKey();
				Map<String,JSONObject>value=entry.getValue();
				for(Map.Entry<String,JSONObject>entry1:value.entrySet()){
					actiontype=entry1.getKey();
					//只处理getReportForms请求
					if(actiontype.equals(SERVICENAME)){
						JSONObject args=entry1.getValue();
						JSONArray argNames=args.names();
						// An action with no arguments is skipped without reaching the activity; at
						// this depth continue moves on to the next action of the same component.
						if(argNames==null)continue;
						int length=argNames.length();
						List<ParamItem> paramItemList = new ArrayList<ParamItem>();
						for(int i=0;i<length;i++){
							String argName=argNames.optString(i);
							// Only the paramitemlist argument is read; the break after it ends the
							// scan of argument names.
							if(argName.equals("paramitemlist")){
								JSONArray paramJsonArray = args.optJSONArray("paramitemlist");
								int parambitemlength = paramJsonArray.length();
								for(int j=0;j<parambitemlength;j++){
									JSONObject paramjsonObject = paramJsonArray.getJSONObject(j);
									ParamItem paramItem = new ParamItem();
									paramItem.setParamid(paramjsonObject.getString("paramid"));
									// getJSONObject, getString and get throw on a non-object entry
									// or a missing paramid or paramvalue, which aborts the whole
									// call in the outer catch; a value of another type, such as a
									// number, is not copied into the item.
									Object paramvalue = paramjsonObject.get("paramvalue");
									if(paramvalue != null){
										if(paramvalue instanceof String){
											paramvalue = paramvalue;
											paramItem.setParamvalue((String) paramvalue);
										}else if(paramvalue instanceof JSONObject ){
											paramItem.setMapvalue((Map)JSServiceUtils.transformJson2Obj(paramvalue));
										}else if(paramvalue instanceof JSONArray){
											paramItem.setListvalue((List)JSServiceUtils.transformJson2Obj(paramvalue));
										}
									}
									paramItemList.add(paramItem);
								}
								break;
							}
						}
						// The list reaches only a ReportFormActivity host. The break after it
						// stops at the first getReportForms action of each component.
						if(pWebview.getActivity() instanceof ReportFormActivity)
							((ReportFormActivity)pWebview.getActivity()).requestOrCache(paramItemList);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
