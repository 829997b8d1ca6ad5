/*
 * Base activity for task screens that turns component and action value objects into one network
 * request and hands the filled-in result to a listener through the handler. requestVO flattens
 * each component's actions into request actions; on success, proVO copies the reply back into the
 * same instance objects by position. The class also supplies SharedPreferences helpers, a network
 * check and a device-description builder. onResume and onPause send analytics page start and end
 * events keyed on the class name plus two fields that subclasses set. The static isPrelogin flag
 * is shared by every instance.
 */
package wa.android.task.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.galnovex.ma.platform.modul.analytics.MaMobclickAgent;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.DeviceInfoVO;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.App;
import wa.android.common.AppConfig;
import wa.android.common.activity.BaseActivity;
import wa.android.common.network.RequestListener;
import wa.android.common.network.VOHttpResponse;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WAReqComponentVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.utils.PreferencesUtil;
import wa.android.common.vo.VOProcessUtil;
import wa.android.common.vo.adapter.VOAdapter;

@SuppressLint("HandlerLeak") public class BaseTaskActivity extends BaseActivity  {
	private final int THREAD_STACK_SIZE = 1024 * 1024 * 2;
	/**
	 * Message codes read by the switch in handleMessage; within this class, isSessionTimeOut sends
	 * SESSION_TIMEOUT and no other code is sent.
	 */
	protected final int REQUEST_SUC = 0x10;
	protected final int REQUEST_FAIL_NOTWASERVER = 0x11;
	protected final int REQUEST_FAIL_SESSIONTIMEOUT = 0x12;
	protected final int REQUEST_FAIL_404 = 0x13;
	protected final int REQUEST_FAIL_500 = 0x14;
	protected final int REQUEST_FAIL = 0x15;
	
	protected final int SESSION_TIMEOUT=0x30;
	
	protected final int BASE_ACTION_TOAST = 0x16;// 用于刷新界面弹出提示框
	protected final int UNUSERDNETWORK = 0x20;// 没有可用网络
	protected final int ACT_REQUESTCODE_SETCONNECTION = 0x21;// 设置网络请求操作
	/**
	 * Listener most recently passed to requestVO; handleMessage uses it for message-based results,
	 * while requestVO's callbacks call their own captured listener.
	 */
	private OnVORequestedListener onVORequestedListener;
	private String forcelogin = "N";
	protected boolean isRequesting = false;
	private VOHttpResponse voHttpResponse = null;
	/**
	 * Static, so it is shared across all instances; each requestVO call resets it to false.
	 */
	public static boolean isPrelogin = false;
	public interface OnVORequestedListener {
		public void onVORequested(VOHttpResponse vo);

		public void onVORequestFailed(VOHttpResponse vo);
	}

	/**
	 * Reads from the private "COMMON" preferences file and returns "" when the key is absent, so a
	 * missing key looks the same as a stored empty value.
	 */
	public String readPreference(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("COMMON",
				Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, "");
	}

	protected void writePreference(String key, String value) {
		SharedPreferences sharedPreferences = getSharedPreferences("COMMON",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously and blocks the calling thread until the file is saved.
		editor.commit();
	}

	private synchronized void setIsRequesting(boolean isRequesting) {
		this.isRequesting = isRequesting;
	}

	private synchronized boolean isRequesting() {
		return isRequesting;
	}

	public void requestVO(final String url,
			final WAComponentInstancesVO mWAComponentInstancesVO,
			final OnVORequestedListener listener) {

		isPrelogin = false;
		onVORequestedListener = listener;
		final List<WAComponentInstanceVO> waci = mWAComponentInstancesVO
				.getWaci();
		List<Action> actions2;
		int size = waci.size();
		// Both callbacks post to handler, which is created with the activity object, so the
		// listener runs on that thread's looper rather than on the thread that reports the result.
		WARequestVO waRequestVO = new WARequestVO(new RequestListener() {

			@Override
			public void onRequested(WARequestVO vo) {
				// proVO fills the reply into mWAComponentInstancesVO itself, so the listener gets
				// back the same objects the caller passed in.
				final VOHttpResponse voHttpResponse = proVO(vo, mWAComponentInstancesVO);
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onVORequested(voHttpResponse);
					}
				});
			}

			@Override
			public void onRequestFailed(int code) {
				// The failure code is dropped; the listener receives the original instances
				// wrapped with status 200 and no other data.
				final VOHttpResponse voHttpResponse = new VOHttpResponse(
						mWAComponentInstancesVO, null, null, 200);
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onVORequestFailed(voHttpResponse);
					}
				});
			}
		});
		// Each action of each component becomes one request action stored under that component's
		// id, in the order that proVO later relies on to match replies.
		for (int i = 0; i < size; i++) {
			WAComponentInstanceVO waComponentInstanceVO = waci.get(i);
			actions2 = waComponentInstanceVO.getActions().getActions();
			int size2 = actions2.size();
			for (int j = 0; j < size2; j++) {
				Action action = actions2.get(j);
				WAReqActionVO reqListAction = WAReqActionVO.createCommonActionVO(action.getActiontype());
				// The service code is optional: any exception while reading it is swallowed, and
				// the action is sent without one.
				try{
					reqListAction.setServicecode(action.getParamstags().getServicecode());
				}catch (Exception e) {
				}
				List<ParamTagVO> paramTagList = action.getParamstags()
						.getParamlist();
				if (paramTagList != null) {
					Iterator<ParamTagVO> iterTemp = paramTagList.iterator();
					while (iterTemp.hasNext()) {
						ParamTagVO paramTagVO = iterTemp.next();
						// The usrid and groupid params are left out of the request; every other
						// param is copied by id and value.
						if (paramTagVO.getId().equals("usrid")
								|| paramTagVO.getId().equals("groupid")) {
							continue;
						}
						reqListAction.addPar(paramTagVO.getId(),
								paramTagVO.getValue());
					}
				}
				waRequestVO.addWAActionVO(
						waComponentInstanceVO.getComponentid(), reqListAction);
			}
		}
		request(url, waRequestVO);
	}

	/**
	 * Convenience overload for a single component and action: VOProcessUtil builds the instances
	 * object from the id, the action type and the params.
	 */
	public void requestVO(final String url, String componentId,
			String actiontype, OnVORequestedListener listener, ParamTagVO... ps) {
		isPrelogin = false;
		requestVO(url,
				VOProcessUtil.createRequestVO(componentId, actiontype, ps),
				listener);
	}

	protected void requestVO(String url,
			WAComponentInstancesVO mWAComponentInstancesVO,
			OnVORequestedListener listener, boolean isprelogin) {
		// Set after the called overload has reset it; it holds until the next requestVO call.
		requestVO(url, mWAComponentInstancesVO, listener);
		isPrelogin = isprelogin;
	}

	/**
	 * 检查网络
	 */
	protected boolean checkNetWorkStatus() {
		// Returns false when there is no active network, and also when one exists but reports
		// itself unavailable.
		boolean netWorkStatus = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		cwjManager.getActiveNetworkInfo();
		if (cwjManager.getActiveNetworkInfo() != null) {
			netWorkStatus = cwjManager.getActiveNetworkInfo().isAvailable();
		}
		return netWorkStatus;
	}

	protected DeviceInfoVO getDeviceInfoVO() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Height comes first, so a display 1080 pixels wide and 1920 tall gives "1920x1080".
		String resolution = screenHeight + "x" + screenWidth;
		// Diagonal in inches from pixels divided by dpi on each axis: 1080/480 = 2.25 and 1920/480
		// = 4.0, sqrt(5.0625 + 16) ≈ 4.589, formatted with at most one fraction digit as "4.6" in
		// the default locale.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(1);
		String screenSi = String.valueOf(nf.format(screenInches));
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		String osVersion = Build.VERSION.RELEASE;
		String devLanguage = Locale.getDefault().getLanguage().toLowerCase();
		// Maps the device language to a server tag: zh with country cn becomes zh-Hans, any other
		// zh becomes zh-Hant, en and fr stay as they are, and everything else becomes en.
		if ("zh".equals(devLanguage)) {
			String country = Locale.getDefault().getCountry().toLowerCase();
			Log
					.d(this.getClass().getSimpleName(), "获取设备国家/地区：" + country);
			if ("cn".equals(country)) {
				devLanguage = "zh-Hans";
			} else {
				devLanguage = "zh-Hant";
			}
		} else if ("en".equals(devLanguage) || "fr".equals(devLanguage)) {
			// 英语、法语维持默认
		} else {
			devLanguage = "en";
		}

		String wfAddress = "";
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo != null) {
			wfAddress = wifiInfo.getMacAddress();
		}

		String deviceinfo_wfaddress = PreferencesUtil.readPreference(this,
				"deviceinfo_wfaddress");
		// A MAC address cached in preferences wins. Otherwise getConnectionInfo is polled up to 15
		// times, 300 ms apart, which can block the calling thread for about 4.5 s; whatever is
		// found is stored so that later calls skip the polling.
		if (deviceinfo_wfaddress != null && !deviceinfo_wfaddress.equals("")) {
			wfAddress = deviceinfo_wfaddress;
		} else {
			if (wifiManager.isWifiEnabled()) {
				for (int i = 0; i < 15; i++) {
					WifiInfo info = wifiManager.getConnectionInfo();
					String address = info.getMacAddress();
					if (address != null) {
						wfAddress = address;
						break;
					}
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}
				}
			} else {
				// 临时打开WiFi以读取MAC地址，读取后关闭
				wifiManager.setWifiEnabled(true);
				for (int i = 0; i < 15; i++) {
					WifiInfo info = wifiManager.getConnectionInfo();
					String address = info.getMacAddress();
					if (address != null) {
						wfAddress = address;
						break;
					}
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
					}
				}
				wifiManager.setWifiEnabled(false);
			}
			PreferencesUtil
					.writePreference(this, "deviceinfo_wfaddress", wfAddress);
		}

		DeviceInfoVO deviceInfoVO = new DeviceInfoVO();
		App app=(App)getApplicationContext();
		app.getConfig();	
		deviceInfoVO.setAppid(AppConfig.getAppId());
		deviceInfoVO.setAppVersion(1.0);
		deviceInfoVO.setCarrier("jobject");
		deviceInfoVO.setDeviceType("");
		deviceInfoVO.setDevlanguage(devLanguage);
		deviceInfoVO.setOs("android");
		deviceInfoVO.setResolution(resolution);
		deviceInfoVO.setOsversion(osVersion);
		deviceInfoVO.setScreensi(screenSi);
		deviceInfoVO.setImie(imei);
		deviceInfoVO.setType("phone");
		deviceInfoVO.setWFAddress(wfAddress);
		// A null address is replaced by a fixed placeholder string; an empty string is left
		// unchanged.
		if (wfAddress == null)
			deviceInfoVO.setWFAddress("ff-22-33-44-55");
		return deviceInfoVO;
	}

	/**
	 * Ignores its argument and sends SESSION_TIMEOUT, which handleMessage returns from without
	 * doing anything.
	 */
	public void isSessionTimeOut(VOHttpResponse vo) {
		Message msg = new Message();
		msg.what=SESSION_TIMEOUT;
		handler.sendMessage(msg);
	}

	/**
	 * Pairs each Action of each component with the next request action of that component by
	 * position, copies the action type back, and lets VOAdapter.voAdaper move the reply data into
	 * the Action. This relies on the reply keeping components and actions in the order requestVO
	 * added them.
	 */
	private VOHttpResponse proVO(WARequestVO vo, WAComponentInstancesVO mWAComponentInstancesVO) {
		List<WAComponentInstanceVO> listWacomponent = mWAComponentInstancesVO
				.getWaci();
		Iterator<WAComponentInstanceVO> iter = listWacomponent.iterator();
		while (iter.hasNext()) {
			WAComponentInstanceVO wacomponent = iter.next();
			WAReqComponentVO waReqComponent = vo
					.getReqComponentVO(wacomponent.getComponentid());
			Iterator<WAReqActionVO> iterActionList = waReqComponent.actionList
					.iterator();
			List<Action> actionList = wacomponent.getActions().getActions();
			for (Action actionTemp : actionList) {
				WAReqActionVO waReqAction = null;
				if (iterActionList.hasNext()) {
					waReqAction = iterActionList.next();
					waReqAction.getActiontype().equals(
							actionTemp.getActiontype());
				}
				actionTemp.setActiontype(waReqAction.getActiontype());
				VOAdapter.voAdaper(actionTemp, waReqAction);
			}
		}
		return new VOHttpResponse(
				mWAComponentInstancesVO, null, null, 200);
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println(msg);
			// REQUEST_SUC, REQUEST_FAIL and REQUEST_FAIL_NOTWASERVER pass msg.obj, cast to
			// VOHttpResponse, to the stored listener and do nothing when there is none.
			// REQUEST_FAIL_SESSIONTIMEOUT and BASE_ACTION_TOAST expect a String in msg.obj.
			switch (msg.what) {
			case SESSION_TIMEOUT:
				return;
			case REQUEST_SUC:
				if (onVORequestedListener != null) {
					onVORequestedListener
							.onVORequested((VOHttpResponse) msg.obj);
				}
				return;
			case REQUEST_FAIL_NOTWASERVER:
				if (onVORequestedListener != null) {
					onVORequestedListener
							.onVORequestFailed((VOHttpResponse) msg.obj);
					return;
				}
				break;
			case REQUEST_FAIL_SESSIONTIMEOUT:
				// The toast appears only when no listener is registered; when one is registered,
				// the message is dropped.
				if (onVORequestedListener != null)
					return;
				Toast.makeText(getBaseContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				return;
			case REQUEST_FAIL:
				if (onVORequestedListener != null) {
					onVORequestedListener
							.onVORequestFailed((VOHttpResponse) msg.obj);
				}
				return;
			case BASE_ACTION_TOAST:
				Toast.makeText(getBaseContext(), (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				return;
			case UNUSERDNETWORK:
				return;
			}
		}
	};

	/**
	 * Subclasses set these to tell analytics pages apart; the page name is
	 * ClassName_APPLogFunName_APPLogFunTitle, which becomes "ClassName__" when both fields are
	 * empty.
	 */
	protected String APPLogFunTitle="";
	protected String APPLogFunName="";

	@Override
	protected void onResume() {
		// Analytics errors are printed and swallowed, so super.onResume always runs.
		try {
			MaMobclickAgent.onPageStart(this, this.getClass().getSimpleName() + "_" + APPLogFunName + "_" + APPLogFunTitle);
		} catch (Exception t) {
			t.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		try {
			// Builds the same key as onResume; changing either name field between resume and pause
			// makes the start and end events use different page names.
			MaMobclickAgent.onPageEnd(this, this.getClass().getSimpleName() + "_" + APPLogFunName
					+ "_" + APPLogFunTitle);
		} catch (Exception t) {
			t.printStackTrace();
		}
		super.onPause();
	}

}
