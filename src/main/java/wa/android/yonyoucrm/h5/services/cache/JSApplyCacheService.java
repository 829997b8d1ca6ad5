/*
 * Handles an "apply" cache request from the webview. It reads module, businesscode and objnum from
 * the nested "params" object and passes them to the CacheManager singleton's applyCache. It then
 * sends back a reply through onFinish, shaped as {"result": {"flag", "desc"}}. The flag is the
 * manager's return code, and desc is a localized message picked for that code.
 */
package wa.android.yonyoucrm.h5.services.cache;

import android.os.Handler;
import android.util.Log;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONException;
import org.json.JSONObject;

import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.h5.services.JSCacheService;

public class JSApplyCacheService extends JSCacheService {
	private static final String SERVICENAME="apply";

	public JSApplyCacheService(IWebview pWebview, Handler handler) {
		super(SERVICENAME,pWebview, handler);
	}

	@Override
	public void onProcess(JSONObject params) {
		// A null or empty request is dropped silently. onFinish is never called, so the page gets
		// no reply.
		if (null!=params&&params.length()>0){
			JSONObject result = new JSONObject();
			JSONObject applyResult = new JSONObject();
			try {
				JSONObject jsonParams=params.getJSONObject("params");
				String module = jsonParams.getString("module");
				String businesscode = jsonParams.getString("businesscode");
				int objnum=jsonParams.getInt("objnum");
				int flag=CacheManager.getInstance().applyCache(pWebview.getContext(),module,businesscode,objnum);
				// applyResult is attached before it is filled. Because result holds a reference to
				// it, the flag and desc added later still appear in the reply.
				result.put("result",applyResult);
				applyResult.put("flag",flag);
				// Only codes 0, 1, 2 and 9 produce a reply, so any other return value sends
				// nothing. Code 0 alone finishes with 17 and an empty desc; the other three finish
				// with 18.
				switch(flag) {
				    case 0:
				    	applyResult.put("desc","");
				    	onFinish(17, result);
				    	break;
				    case 1:
				    	applyResult.put("desc", pWebview.getContext().getResources().getString(R.string.cache_apply));
				    	onFinish(18, result);
				    	break;
				    case 2:
				    	applyResult.put("desc", pWebview.getContext().getResources().getString(R.string.cache_apply_fail));
				    	onFinish(18, result);
				    	break;
				    case 9:
				    	applyResult.put("desc", pWebview.getContext().getResources().getString(R.string.apply_not_request));
				    	onFinish(18, result);
				    	break;
				}
				
			} catch (JSONException e) {
				// A missing or mistyped key, such as objnum given as "abc", lands here. It is
				// reported as flag 2 with the apply-fail message, the same reply the manager's
				// code 2 gives.
				Log.e(getClass().getSimpleName(),e.getMessage());
				try {
					result.put("result",applyResult);
					applyResult.put("flag",2);
					applyResult.put("desc", pWebview.getContext().getResources().getString(R.string.cache_apply_fail));
					onFinish(18, result);
				} catch (JSONException e1) {
					Log.e(getClass().getSimpleName(),e1.getMessage());
				}
			}
		}
	} 

}
