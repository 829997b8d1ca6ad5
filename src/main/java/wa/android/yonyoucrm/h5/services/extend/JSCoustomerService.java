/*
 * Opens the native customer list for an H5 "toCustomerList" call. onProcess turns the page's
 * "params" array of paramid/paramvalue pairs into ParamItem objects. It looks up the "CA330002"
 * function in the main_list function list and copies its details into a FunInfoVO. It then starts
 * MajorObjectListActivity with object type "1" under request code 1. handleActivityResult does
 * nothing with the returned Intent.
 */
package wa.android.yonyoucrm.h5.services.extend;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import io.dcloud.common.DHInterface.IWebview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wa.android.crm.object.activity.MajorObjectListActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.h5.services.JSExtendsService;

public class JSCoustomerService extends JSExtendsService {

	private static final String SERVICENAME = "toCustomerList";

	public JSCoustomerService(IWebview pWebview, Handler jsmsgdispatcher) {
		super(SERVICENAME, pWebview, jsmsgdispatcher);
	}

	@Override
	public void onProcess(JSONObject params) {
		List<ParamItem> paramitemlist = new ArrayList<ParamItem>();
		// A null or empty params object leaves the list empty, and the activity is still started
		// with it.
		if (params != null && params.length() > 0){
			try {
				JSONArray jsonArray =params.getJSONArray("params");
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String paramid = jsonObject.getString("paramid");
					String paramvalue = jsonObject.getString("paramvalue");
					ParamItem paramitem = new ParamItem();
					paramitem.setId(paramid);
					paramitem.setValue(paramvalue);
					paramitemlist.add(paramitem);
					
				}
			} catch (JSONException e) {
				// Parsing stops at the first bad entry, but items parsed before it are kept and
				// sent.
				Log.e(getClass().getSimpleName(), e.getMessage());
			}
		}
		
		String fn = "main_list";
		
		ArrayList<FuncVO> funcList = FuncVO.getFuncList(fn, pWebview.getContext());
		
		FunInfoVO funInfo = new FunInfoVO();
		
		for (FuncVO funcVO : funcList) {
			// If several entries match, the last one wins. If none matches, none of funInfo's
			// setters run, yet the activity is still launched with it.
			if (funcVO != null && funcVO.getCode().equals("CA330002")) {
				funInfo.setName(funcVO.getName());
				funInfo.setBnstype(funcVO.getBnstype());
				funInfo.setFuncode(funcVO.getCode());
				funInfo.setOrgid(Constants.getOrgId(pWebview.getContext()));
				funInfo.setWinid(funcVO.getwInid());
			}
		} 
		Intent intent = new Intent();
		

		intent.putExtra("funInfo", funInfo);
		
		// Object type "1" here, against "5" in the action-list service, chooses which list
		// MajorObjectListActivity shows.
		intent.putExtra("objectType", "1");
		
		
		intent.putExtra("title", funInfo.getName());
		
		intent.putExtra("paramItemList", (Serializable)paramitemlist);
		
		intent.setClass(pWebview.getContext(),  MajorObjectListActivity.class);
		
		// Registering before starting lets the result for request code 1 reach this service.
		rigisterServiceForActivityResult(1, this); // 注册，当与Activity交互后，回调功能会调用到本服务总handleActivityResult方法
		startActivityResult(intent, 1); 
	}

	@Override
	public void handleActivityResult(Intent data) {
		
	}

}
