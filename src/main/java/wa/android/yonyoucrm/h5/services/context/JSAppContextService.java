/*
 * Answers the page's "appcontext" request with the saved user id and name, the organisation id and
 * a combined function list, all nested under a "result" key and passed to onFinish.
 */
package wa.android.yonyoucrm.h5.services.context;

import android.os.Handler;
import android.util.Log;

import io.dcloud.common.DHInterface.IWebview;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wa.android.common.network.login.SavedLoginConfig;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.h5.services.JSContextsService;
import wa.android.yonyoucrm.h5.services.JSServiceUtils;

public class JSAppContextService extends JSContextsService {
	private static final String SERVICENAME="appcontext";

	public JSAppContextService(IWebview pWebview, Handler handler) {
		super(SERVICENAME,pWebview, handler);
	}

	@Override
	public void onProcess(JSONObject params) {
		SavedLoginConfig config = SavedLoginConfig.getInstance(pWebview.getContext());
		try{
			JSONObject result = new JSONObject();
			JSONObject appContextResult = new JSONObject();
			result.put("result",appContextResult);
			appContextResult.put("userid",config.getUserId());
			appContextResult.put("username", config.getUserName());
			appContextResult.put("orgid", Constants.getOrgId(pWebview.getContext()));
			List<FuncVO> gridList = FuncVO.getFuncList("show_list", pWebview.getContext());
			List<FuncVO> barList = FuncVO.getFuncList("bottom_bar", pWebview.getContext());
			// Bottom-bar entries are appended after the grid entries only when both lists exist; a
			// null bar list leaves the grid entries alone.
			if (gridList != null && barList != null) {
				gridList.addAll(barList);
			}
			JSONArray funListJsonArray = (JSONArray)JSServiceUtils.transform(gridList);
			// When transform yields null, the funlist key is left out instead of being set to
			// null.
			if (funListJsonArray !=null) {
				appContextResult.put("funlist",funListJsonArray);
			}
			onFinish(5, result);
		}catch(Exception e){
			// Any failure while building is only logged, so onFinish is skipped.
			Log.e(getClass().getSimpleName(),e.getMessage());
		}
	} 
}
