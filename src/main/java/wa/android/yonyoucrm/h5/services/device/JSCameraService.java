/*
 * Bridges an H5 "camera" call to the device's image-capture activity: onProcess registers this
 * service for request code 1 and then launches the capture intent, and the base class routes the
 * returned Intent back to handleActivityResult.
 */
package wa.android.yonyoucrm.h5.services.device;

import android.content.Intent;
import android.os.Handler;
import android.provider.MediaStore;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONObject;

import wa.android.yonyoucrm.h5.services.JSDevicesService;

/**
 * 打开相机的服务
 */
public class JSCameraService extends JSDevicesService{

	/**
	 * 服务服务名称
	 * @default camera
	 */
	private static final String SERVICENAME = "camera";
	
	/**
	 * 默认配置
	 */
	public JSCameraService(IWebview pWebview, Handler handler) {
		super(SERVICENAME, pWebview, handler);
	}

	/**
	 * H5调用方法
	 * @param params		H5传入的JSONObject（暂时无用）
	 * 
	 */
	@Override
	public void onProcess(JSONObject params) {
		// 创建Intent，为打开相机应用
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Registration comes before the launch so that the result for request code 1 has a service
		// to return to.
		rigisterServiceForActivityResult(1, this); // 注册，当与Activity交互后，回调功能会调用到本服务总handleActivityResult方法
		startActivityResult(intent, 1); 			  // 打开，当与Activity交互后，需要回带msgid参数，本次值为1
	}

	/**
	 * AppDroid返回方法，当本次交互返回后，该方法自动调用
	 * @param data			与Activity交互后的接受数据
	 */
	@Override
	public void handleActivityResult(Intent data) {
		// Only prints the returned Intent to standard output; nothing is passed back to the H5
		// page.
		System.out.println(data);
	}

}
