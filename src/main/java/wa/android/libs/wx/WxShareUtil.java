/*
 * A lazily created singleton that wraps the WeChat SDK API for sharing files and text and for
 * opening the WeChat app. The first getInstance call builds the API from the Application's
 * WxPropertiesHolder app id and registers that id. It keeps the Application as the context for
 * toasts. Every public method first checks that WeChat is installed. If it is, the method builds a
 * request and sends it to the chat-session scene; if not, it shows the no_wechat toast.
 */
package wa.android.libs.wx;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXFileObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import wa.android.common.libs.R;

public class WxShareUtil {
	private IWXAPI api;
	private Context context;
	private static WxShareUtil instanse;

	/**
	 * 初始化
	 * 
	 * @param application
	 *            必须实现 WxPropertiesHolder
	 */
	private WxShareUtil(Application application) {
		// The check runs before any SDK call, so an Application that does not implement
		// WxPropertiesHolder fails at once and no API object is created.
		if (!(application instanceof WxPropertiesHolder)) {
			throw new RuntimeException("WxProperties");
		}
		api = WXAPIFactory.createWXAPI(application, ((WxPropertiesHolder)application).getAppId(), false);
		api.registerApp( ((WxPropertiesHolder)application).getAppId());
		context=application;
	}

	/**
	 * The application argument is used only on the first call; later calls return the stored
	 * instance and ignore the argument.
	 */
	public static WxShareUtil getInstance(Application application) {
		if (instanse == null) {
			instanse = new WxShareUtil(application);
		}
		return instanse;
	}




	/**
	 * 分享一个文件
	 * 
	 * @param filepath
	 *            文件路径
	 */
	public void shareFile(String filepath, String title, String des) {
		if (api.isWXAppInstalled()) {
			WXFileObject wxFileObject = new WXFileObject(filepath);
			SendMessageToWX.Req req;
			WXMediaMessage mes;
			req = new SendMessageToWX.Req();
			mes = new WXMediaMessage(wxFileObject);

			mes.title = title;
			mes.description = des;
			req.message = mes;
			// The chat-session scene targets a single conversation rather than another sharing
			// scene.
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		} else {
			Toast.makeText(context, context.getResources().getString(R.string.no_wechat),
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 分享一个字符串
	 * @param title 字符串标题
	 * @param des   字符串标题描述
	 * @param text  内容
	 */
	public void shareText(String title, String des, String text) {
		if (api.isWXAppInstalled()) {
			WXTextObject textObj = new WXTextObject();
			textObj.text = text;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			// The description shown with the message is the text itself, not the des argument.
			msg.description = text;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;

			api.sendReq(req);
		} else {
			Toast.makeText(context, R.string.no_wechat,
					Toast.LENGTH_LONG).show();
		}

	}

	public void openWXAPP() {
		if (api.isWXAppInstalled()) {
			api.openWXApp();
		} else {
			Toast.makeText(context, R.string.no_wechat,
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Appends the current millisecond time to the type, so "text" at 12345 ms gives "text12345"; a
	 * null type yields just "12345".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
