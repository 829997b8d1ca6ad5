/*
 * Handles a "put" cache request from the webview. It builds a name-to-content map from the objname
 * and content fields of each params.data entry. It hands that map, with module and businesscode,
 * to CacheManager.putCache. The return code is sent back as {"result": {"flag", "desc"}} through
 * onFinish.
 */
package wa.android.yonyoucrm.h5.services.cache;

import android.os.Handler;
import android.util.Log;

import io.dcloud.common.DHInterface.IWebview;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.h5.services.JSCacheService;

public class JSPutCacheService extends JSCacheService {
	private static final String SERVICENAME="put";

	public JSPutCacheService(IWebview pWebview, Handler handler) {
		super(SERVICENAME,pWebview, handler);
	}

	@Override
	public void onProcess(JSONObject params) {
		if (null!=params&&params.length()>0){
			JSONObject result = new JSONObject();
			JSONObject putResult = new JSONObject();
			try {
				JSONObject jsonParams=params.getJSONObject("params");
				String module = jsonParams.getString("module");
				String businesscode = jsonParams.getString("businesscode");
				JSONArray datas = jsonParams.getJSONArray("data");
				// A HashMap keeps only the last content for a repeated objname. For example,
				// [{objname:a,content:1},{objname:a,content:2}] stores a=2. Every element needs
				// both string keys, or the whole request falls to the catch.
				Map<String,String> dataMap = new HashMap<String,String>();
				for (int i=0;i<datas.length();i++){
					JSONObject jsonObject = datas.getJSONObject(i);
					dataMap.put(jsonObject.getString("objname"), jsonObject.getString("content"));
				}
				int flag = CacheManager.getInstance().putCache(pWebview.getContext(),module,businesscode,dataMap);
				result.put("result",putResult);
				putResult.put("flag",flag);
			    // Code 0 finishes with 17. Codes 3, 4 and 8 finish with 18, with the save-fail,
			    // space-count-not-enough and no-apply messages. Any other code sends no reply.
			    switch(flag) {
			       case 0:
			    	   putResult.put("desc","");
			    	   onFinish(17, result);
			    	   break;
			    case 3:
				       putResult.put("desc",  pWebview.getContext().getResources().getString(R.string.cache_save_fail));
				       onFinish(18, result);
				       break;
			    case 4:
				       putResult.put("desc", pWebview.getContext().getResources().getString(R.string.cache_space_count_not_enough));
				       onFinish(18, result);
				       break;
			    case 8:
				       putResult.put("desc", pWebview.getContext().getResources().getString(R.string.space_no_apply));
				       onFinish(18, result);
			    }
			} catch (JSONException e) {
				// Any parse failure is reported as flag 3 with the save-fail message and finished
				// with 18.
				Log.e(getClass().getSimpleName(),e.getMessage());
				try {
					result.put("result",putResult);
					putResult.put("flag",3);
					putResult.put("desc", pWebview.getContext().getResources().getString(R.string.cache_save_fail));
					onFinish(18, result);
				} catch (JSONException e1) {
					Log.e(getClass().getSimpleName(),e1.getMessage());
				}
			}
		}
	} 
}
