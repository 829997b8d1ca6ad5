/*
 * Handles an H5 "back" call by finishing the activity that hosts the web view, ignoring any
 * params.
 */
package wa.android.yonyoucrm.h5.services.extend;

import android.os.Handler;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONObject;

import wa.android.yonyoucrm.h5.services.JSExtendsService;

public class JSBackService extends JSExtendsService {

	private static final String SERVICENAME = "back";

	public JSBackService(IWebview pWebview, Handler jsmsgdispatcher) {
		super(SERVICENAME, pWebview, jsmsgdispatcher);
	}

	@Override
	public void onProcess(JSONObject params) {
		pWebview.getActivity().finish();
	}
	
}
