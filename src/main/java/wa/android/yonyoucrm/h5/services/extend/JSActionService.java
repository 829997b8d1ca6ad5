/*
 * Opens the native object list for an H5 "toActionList" call. onProcess turns the page's "params"
 * array of paramid/paramvalue pairs into ParamItem objects. It then finds the "CA34" entry of the
 * bottom_bar function list and, among that entry's children, the "CA010008" function. That
 * function's details are copied into a FunInfoVO, and MajorObjectListActivity is started with them
 * under request code 1. handleActivityResult receives that result but does nothing with it.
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

public class JSActionService extends JSExtendsService {

	private static final String SERVICENAME = "toActionList";

	public JSActionService(IWebview pWebview, Handler jsmsgdispatcher) {
		super(SERVICENAME, pWebview, jsmsgdispatcher);
	}

	@Override
	public void onProcess(JSONObject params) {
		List<ParamItem> paramitemlist = new ArrayList<ParamItem>();
		// A null or empty params object leaves the list empty; the empty list is still passed to
		// the activity.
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
				// A JSON error stops parsing but keeps the items already added: if the third entry
				// lacks "paramvalue", the first two are still sent.
				Log.e(getClass().getSimpleName(), e.getMessage());
			}
		}
		
		
		ArrayList<FuncVO> childList=null;
		String fn = "bottom_bar";		
		ArrayList<FuncVO> funcList = FuncVO.getFuncList(fn, pWebview.getContext());
		for (FuncVO funcVO : funcList) {
			String code = funcVO.getCode();
			// Only the first entry whose code matches CA34, ignoring case, supplies the children.
			if (code.equalsIgnoreCase("CA34")) {
				childList = funcVO.getChildList();
				break;
			}
		}
		 
		// If there is no CA34 entry, or it has no children, nothing is launched and the call ends
		// without a reply.
		if (childList != null && childList.size() > 0) {
			FunInfoVO funInfo = new FunInfoVO();
			for (FuncVO funcVO : childList) {
				// If several children match, the last one wins. If none matches, none of funInfo's
				// setters run, and it is still sent.
				if (funcVO != null && funcVO.getCode().equals("CA010008")) {
					funInfo.setName(funcVO.getName());
					funInfo.setBnstype(funcVO.getBnstype());
					funInfo.setFuncode(funcVO.getCode());
					funInfo.setOrgid(Constants.getOrgId(pWebview.getContext()));
					funInfo.setWinid(funcVO.getwInid());
				}
			}
			
			Intent intent = new Intent();
			

			intent.putExtra("funInfo", funInfo);
			
			intent.putExtra("objectType", "5");
			
			
			intent.putExtra("title", funInfo.getName());
			
			// The cast works because the list built above is an ArrayList, which is Serializable.
			intent.putExtra("paramItemList", (Serializable)paramitemlist);
			
			intent.setClass(pWebview.getContext(),  MajorObjectListActivity.class);
			
			// Registering first lets the result for request code 1 reach this service's
			// handleActivityResult.
			rigisterServiceForActivityResult(1, this); // 注册，当与Activity交互后，回调功能会调用到本服务总handleActivityResult方法
			startActivityResult(intent, 1); 
		 
		}
		
	}

	@Override
	public void handleActivityResult(Intent data) {
		
	}

}
