/*
 * Handles a "delete" cache request from the webview. It collects the objname of every entry in
 * params.data into a key list. It passes module, businesscode and that list to
 * CacheManager.deleteCache. The manager's return code is sent back as {"result": {"flag", "desc"}}
 * through onFinish.
 */
package wa.android.yonyoucrm.h5.services.cache;

import android.os.Handler;
import android.util.Log;

import io.dcloud.common.DHInterface.IWebview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.h5.services.JSCacheService;

public class JSDeleteCacheService extends JSCacheService {
	private static final String SERVICENAME="delete";
	
	public JSDeleteCacheService(IWebview pWebview, Handler handler) {
		super(SERVICENAME,pWebview, handler);
	}

	@Override
	public void onProcess(JSONObject params) {
		if (null!=params&&params.length()>0){
			JSONObject result = new JSONObject();
			JSONObject deleteResult = new JSONObject();
			try {
				JSONObject jsonParams=params.getJSONObject("params");
				String module = jsonParams.getString("module");
				String businesscode = jsonParams.getString("businesscode");
				JSONArray datas = jsonParams.getJSONArray("data");
				// An empty "data" array gives an empty key list, and that empty list is still
				// passed to deleteCache.
				List<String> dataKeys = null;				
				if (null!=datas){
					dataKeys = new ArrayList<String>();
					// Each element must be an object with a string "objname". For example,
					// [{"objname":"a"},{"objname":"b"}] gives keys a and b. A repeated name is
					// kept twice in the list.
					for (int i=0;i<datas.length();i++){
						JSONObject data1 = datas.getJSONObject(i);
						dataKeys.add(data1.getString("objname"));
					}
				}
				int flag = CacheManager.getInstance().deleteCache(pWebview.getContext(),module,businesscode,dataKeys);
				result.put("result",deleteResult);
				deleteResult.put("flag",flag);
			    // Codes 0 and 6 both finish with 17, with 6 carrying the space-recycle message.
			    // Codes 7 and 8 finish with 18. Any other code sends no reply.
			    switch(flag) {
			       case 0:
			    	   	deleteResult.put("desc","");
			    	   	onFinish(17, result);
			    	   	break;
			       case 6:
			    	   	deleteResult.put("desc", pWebview.getContext().getResources().getString(R.string.space_recycle));
			    	   	onFinish(17, result);
			    	   	break;
			    case 7:
				    	deleteResult.put("desc", pWebview.getContext().getResources().getString(R.string.cache_delete_fail));
				    	onFinish(18, result);
				    	break;
			    case 8:
			    	    deleteResult.put("desc", pWebview.getContext().getResources().getString(R.string.space_no_apply));
			    	    onFinish(18, result);
			    }
			} catch (JSONException e) {
				// Any parse failure is reported as flag 7 with the delete-fail message and
				// finished with 18.
				Log.e(getClass().getSimpleName(),e.getMessage());
				try {
					result.put("result",deleteResult);
					deleteResult.put("flag",7);
					deleteResult.put("desc", pWebview.getContext().getResources().getString(R.string.cache_delete_fail));
					onFinish(18, result);
				} catch (JSONException e1) {
					Log.e(getClass().getSimpleName(),e1.getMessage());
				}
			}
		}
	}
}
