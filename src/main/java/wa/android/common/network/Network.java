/*
 * Application-wide network helper. It is a lazily created singleton holding a Context, a login
 * manager, the protocol header set and the encryption and compression flags those headers are
 * built from. It sends no request itself: both request methods hand a WARequestVO to the network
 * controller owned by the App. It also checks connectivity, tests whether the WA00038 component's
 * actions can be served from local storage, and shows messages in a dialog on the main thread.
 */
package wa.android.common.network;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import wa.android.common.App;
import wa.android.common.network.NetworkEncodeUtil.DataProcessOrder;
import wa.android.common.network.localrequest.LocalStorageUtil;
import wa.android.common.network.login.LoginManager;

public class Network {
	
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static Network instance = null;
	
	/** 头域列表 */
	private Header[] headerList = null;
	
	/**
	 * Read by initHeader only once, in the constructor, so changing these flags later through the
	 * setters leaves headerList unchanged.
	 */
	private boolean isEncrypt = true;
	
	private boolean isCompress = false;
	
	private int encryptiontype = 1;
	
	private DataProcessOrder dpOrder = DataProcessOrder.ENCRYPT_FIRST;
	
	private String translateversion = "1.1";// 与服务器交互的协议版本
	
	private String translatetype = "json";// 数据格式

	private Context context = null;
	
	private LoginManager loginManager = null;
	
	/**
	 * Bound to the main looper, so a message sent from any thread builds its dialog on the UI
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			try {
				// Uses whichever context is stored when the message is handled, not when it was
				// sent.
				AlertDialog dialog = new AlertDialog.Builder(context).create();
				if (msg.obj != null) {
					dialog.setMessage((String) msg.obj);
				}
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, context
						.getResources().getText(R.string.submit),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}

						});
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
				// If building or showing the dialog throws, the same text is shown as a short
				// toast instead.
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
			}
		}
	};
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Returns the instance from LoginManager.getInstance, not the loginManager field that
	 * setLoginManager fills and performLoginStateChanged uses.
	 */
	public LoginManager getLoginManager(){
		return LoginManager.getInstance(context);
	}
	
	public void setLoginManager(LoginManager loginManager) {
		this.loginManager = loginManager;
	}

	/**
	 * Does nothing until setLoginManager has supplied a manager.
	 */
	public void performLoginStateChanged(int state) {
		if(loginManager != null){
			loginManager.performLoginStateChanged(state);
		}
	}

	private ExecutorService executor;
	
	@Deprecated
	public static synchronized Network getInstance(Context context){
		if(instance == null){
			instance = new Network(context);
		}
		return instance;
	}
	
	private Network(Context context){
		this.context = context;
		// Single-thread executor, so any task queued on it runs one at a time in submission order.
		this.executor = Executors.newSingleThreadExecutor();
		initHeader();
	}
	
	private void initHeader() {

		// Seven fixed headers. With the defaults they are compress N, encryption Y, encryptiontype
		// 1, the ENCRYPT_FIRST order, translatetype json, translateversion 1.1 and contaiver N.
		headerList = new Header[7];
		headerList[0] = new BasicHeader("compress", isCompress ? "Y" : "N");
		headerList[1] = new BasicHeader("encryption", isEncrypt ? "Y" : "N");
		headerList[2] = new BasicHeader("encryptiontype", String.valueOf(encryptiontype));
		// String.valueOf turns the enum into its string form for the header value.
		headerList[3] = new BasicHeader("comencorder", String.valueOf(dpOrder));
		headerList[4] = new BasicHeader("translatetype", translatetype);
		headerList[5] = new BasicHeader("translateversion", translateversion);
		headerList[6] = new BasicHeader("contaiver", "N");

	}
	
	/**
	 * Expects the application context to be the App class, since it is cast to reach that class's
	 * network controller.
	 */
	public void requestSilence(String url, WARequestVO requestVO) {
		
		Log.d(getClass().getSimpleName(), "网络：开始-后台请求");
		
		((App)context.getApplicationContext()).getNetworkController().request(url, requestVO);
		
	}
	
	/**
	 * http请求
	 */
	public void request(String url, String requestJson, WARequestVO requestVO, String componentId) {
		Log.d(getClass().getSimpleName(), "网络：开始-普通请求");

		// requestJson is the request JSON to send; its answer lands on an empty action registered
		// under componentId.
		WAReqActionVO waReqActionVO = new WAReqActionVO();
		requestVO.addWAActionVO(componentId, waReqActionVO);
		requestVO.setRequestJson(requestJson);
		((App)context.getApplicationContext()).getNetworkController().request(url, requestVO);
	}
	
	/**
	 * Gives true once a WA00038 component is present and false when there is none; action types
	 * are checked against getCacheData.
	 */
	private boolean isGetCacheData(WARequestVO requestVO) {
		boolean isGetCacheData = false;
		
		WAReqComponentVO comVO = requestVO.getReqComponentVO("WA00038");
		if (comVO != null) {
			isGetCacheData = true;
			for (WAReqActionVO actionVO : comVO.actionList) {
				if (actionVO.getActiontype().equals("getCacheData")) {
					isGetCacheData = true;
					break;
				}
			}
		}
		
		return isGetCacheData;
	}
	
	/**
	 * ANDs local availability over every WA00038 action, so a single missing file set gives false.
	 * With no such component the result is false; with the component but an empty action list it
	 * is true.
	 */
	private boolean checkActionTypes(WARequestVO requestVO) {
		boolean dataAvailable = false;
		
		WAReqComponentVO comVO = requestVO.getReqComponentVO("WA00038");
		if (comVO != null) {
			dataAvailable = true;
			for (WAReqActionVO actionVO : comVO.actionList) {
				
				ArrayList<String> arrayList = LocalStorageUtil.getFileName(actionVO);
				// Each action's file names and action type decide whether its data already exists
				// on the device.
				dataAvailable &= LocalStorageUtil.isDataExist(context, actionVO.getActiontype(), arrayList);
				
				Log.i("path", arrayList.toString() + dataAvailable);
			}
		}
		
		return dataAvailable;
	}
	
	/**
	 * Only logs the thread name and the exception message, so the exception is not rethrown or
	 * reported further.
	 */
	class UncaughtExceptionBnsHandler implements Thread.UncaughtExceptionHandler{

		@Override
		public void uncaughtException(Thread arg0, Throwable arg1) {

			Log.d(getClass().getSimpleName(), "线程：" + arg0.getName() + "异常：" + arg1.getMessage());
			
		}
		
	}

	/**
	 * Gives false for a null context or when there is no active network; otherwise gives whether
	 * that network is available.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Same check as the overload above, using the stored context.
	 */
	public boolean isNetworkConnected() {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Shows the text in a dialog through the main-thread handler; it does not create a toast
	 * unless the dialog fails.
	 */
	protected void toastMsg(String msgText) {
		Message msg = new Message();
		msg.obj = new String(msgText);
		handler.sendMessage(msg);
	}

	/**
	 * The resource is resolved on the calling thread, and only the resolved text is posted.
	 */
	protected void toastMsg(int resId) {
		Message msg = new Message();
		String msgText = context.getString(resId);
		msg.obj = new String(msgText);
		handler.sendMessage(msg);
	}

	/**
	 * Unlike isNetworkConnected, this calls getSystemService on the stored context without a null
	 * check.
	 */
	protected boolean checkNetWorkStatus() {
		boolean isNetworkAvilable = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		connectivityManager.getActiveNetworkInfo();
		if (connectivityManager.getActiveNetworkInfo() != null) {
			isNetworkAvilable = connectivityManager.getActiveNetworkInfo().isAvailable();
		}
		return isNetworkAvilable;
	}

	public final boolean isEncrypt() {
		return isEncrypt;
	}

	/**
	 * Package-private, so only classes in this package can change the flags.
	 */
	final void setEncrypt(boolean isEncrypt) {
		this.isEncrypt = isEncrypt;
	}

	public final boolean isCompress() {
		return isCompress;
	}

	final void setCompress(boolean isCompress) {
		this.isCompress = isCompress;
	}

	public final int getEncryptiontype() {
		return encryptiontype;
	}

	final void setEncryptiontype(int encryptiontype) {
		this.encryptiontype = encryptiontype;
	}

	public final DataProcessOrder getDpOrder() {
		return dpOrder;
	}
	
	final void setDpOrder(DataProcessOrder dpOrder) {
		this.dpOrder = dpOrder;
	}
	
}
