/*
 * Answers an H5 "deviceinfo" call with the device information saved in the login configuration.
 * The saved string is parsed as JSON, wrapped under the key "result" and handed to onFinish; any
 * failure is only logged.
 */
package wa.android.yonyoucrm.h5.services.device;

import android.os.Handler;
import android.util.Log;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONObject;

import wa.android.common.network.login.SavedLoginConfig;
import wa.android.yonyoucrm.h5.services.JSDevicesService;

/**
 * 设备编号的服务
 */
public class JSDeviceInfoService extends JSDevicesService {

	/**
	 * 服务服务名称
	 * @default deviceinfo
	 */
	private static final String SERVICENAME = "deviceinfo";
	
	/**
	 * 默认配置
	 * @param pWebview
	 * @param handler
	 */
	public JSDeviceInfoService(IWebview pWebview, Handler handler) {
		super(SERVICENAME, pWebview, handler);
	}

	/**
	 * H5调用方法
	 * @param params		H5传入的JSONObject（暂时无用）
	 * 
	 */
	@Override
	public void onProcess(JSONObject params) {
		try{
			//获取设备信息 
			String deviceInfoStr = SavedLoginConfig.getInstance(
					pWebview.getContext()).getDeviceInfo();
			//结果构造
			JSONObject result = new JSONObject();
			// Throws if the saved string is not a JSON object; the catch below then logs it, and
			// onFinish is never reached.
			JSONObject deviceInfoObject = new JSONObject(deviceInfoStr);
			result.put("result", deviceInfoObject);
			// Code 7 is the value this service hands to onFinish together with the result.
			onFinish(7, result);
		} catch(Exception e){
			Log.e(getClass().getSimpleName(), e.getMessage());
		}
	}

}
