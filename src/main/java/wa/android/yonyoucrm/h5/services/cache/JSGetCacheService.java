/*
 * Handles a "get" cache request from the webview. It turns params.data into a list of objnames and
 * asks CacheManager.getCache to fill a map of name to content. On success that map is sent back as
 * a data array inside {"result": {"flag", "desc", "data"}}. Failures carry only flag and desc.
 */
package wa.android.yonyoucrm.h5.services.cache;

import android.os.Handler;
import android.util.Log;

import io.dcloud.common.DHInterface.IWebview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.h5.services.JSCacheService;

public class JSGetCacheService extends JSCacheService {
	private static final String SERVICENAME="get";
	
	public JSGetCacheService(IWebview pWebview, Handler handler) {
		super(SERVICENAME,pWebview, handler);
	}

	@Override
	public void onProcess(JSONObject params) {
		if (null!=params&&params.length()>0){
			JSONObject result = new JSONObject();
			JSONObject getResult = new JSONObject();
			try {
				JSONObject jsonParams=params.getJSONObject("params");
				String module = jsonParams.getString("module");
				String businesscode = jsonParams.getString("businesscode");
				JSONArray datas = jsonParams.getJSONArray("data");
				// The key list is created before the null check, so getCache always receives a
				// list, even when it is empty.
				List<String> dataKeys = new ArrayList<String>();				
				if (null!=datas){
					for (int i=0;i<datas.length();i++){
						JSONObject data1 = datas.getJSONObject(i);
						dataKeys.add(data1.getString("objname"));
					}
				}
				// getCache fills resultMap as an out-parameter. It is keyed by objname, with the
				// cached content as the value, and is read only when the code is 0.
				Map<String,String> resultMap = new HashMap<String,String>();
				int flag = CacheManager.getInstance().getCache(pWebview.getContext(),module,businesscode,dataKeys,resultMap);
				result.put("result",getResult);
				getResult.put("flag",flag);
			    switch(flag) {
			       case 0:
			    	   // Each map entry becomes {objname, content}. For example, keys a and b with
			    	   // contents x and y give [{objname:a,content:x},{objname:b,content:y}].
			    	   // HashMap iteration means the array order need not match the requested
			    	   // order.
			    	   JSONArray resultDatas=new JSONArray();	
				       for (String objName:resultMap.keySet()){
				    	   JSONObject objJson = new JSONObject();
				    	   objJson.put("objname", objName);
				    	   objJson.put("content", resultMap.get(objName));
				    	   resultDatas.put(objJson);
				       }
					   getResult.put("desc","");
					   getResult.put("data",resultDatas);
			    	   onFinish(17, result);
			    	   break;
			    // Codes 5 and 8 finish with 18 and carry no data array. Any code not listed here
			    // sends no reply.
			    case 5:
				    getResult.put("desc", pWebview.getContext().getResources().getString(R.string.cache_get_fail));
				    onFinish(18, result);
				    break;
			    case 8:
			    	getResult.put("desc",  pWebview.getContext().getResources().getString(R.string.space_no_apply));
			    	onFinish(18, result);
			    	break;
			    }
			} catch (JSONException e) {
				// Any parse failure is reported as flag 5 with the get-fail message and finished
				// with 18.
				Log.e(getClass().getSimpleName(),e.getMessage());
				try {
					result.put("result",getResult);
					getResult.put("flag",5);
					getResult.put("desc", pWebview.getContext().getResources().getString(R.string.cache_get_fail));
					onFinish(18, result);
				} catch (JSONException e1) {
					Log.e(getClass().getSimpleName(),e1.getMessage());
				}
			}
		}
	}
}
