/*
 * Exposes callService to the page's script, which passes a callback id and a request JSON naming a
 * service and its type. callService builds a CallbackHandler for that request, obtains the
 * implementation through the JSServiceManager singleton and starts it with the part of the request
 * that matches its type. Services and the manager report back by posting numbered messages to the
 * handler. On the main thread the handler turns each message into a toast, an error callback or an
 * OK callback carrying the request JSON with the result added.
 */
package wa.android.yonyoucrm.h5.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wa.android.common.activity.BaseActivity;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.h5.activity.Html5Activity;
import wa.android.yonyoucrm.h5.fragment.Html5Fragment;
import wa.android.yonyoucrm.h5.manager.JSServiceManager;
import wa.android.yonyoucrm.h5.services.JSService;

public class ServicePlugin extends StandardFeature {
	
	/**
	 * Bound to the main looper, so toasts and script callbacks run on the UI thread whichever
	 * thread sends the message. The webview is held weakly. If it has been collected, get()
	 * returns null and the resulting exception is caught and logged.
	 */
	public static class CallbackHandler extends Handler {
		
		private WeakReference<IWebview> wrWebview;
		private String callbackId;
		private JSONObject service;

		public CallbackHandler(IWebview pWebview, String callbackId, JSONObject service) {
			super(Looper.getMainLooper());
			wrWebview = new WeakReference<IWebview>(pWebview);
			this.callbackId = callbackId;
			this.service = service;
		}

		public void setWebview(IWebview pWebview) {
			wrWebview = new WeakReference<IWebview>(pWebview);
		}
		public void setCallbackId(String callbackId) {
			this.callbackId = callbackId;
		}
		public void setService(JSONObject service) {
			this.service = service;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				Object obj = msg.obj;
				Context context = wrWebview.get().getContext();
				boolean bIsCancel = true;
				// Codes 2, 4, 6, 8 and 16 carry an error string that is toasted and returned as an
				// error, though codes 4 to 16 do this only for a String obj. Codes 3, 5, 7, 9 and
				// 17 carry a result, and 18 returns a cache result with ERROR status.
				switch (msg.what) {
				case 2:
					Toast.makeText(wrWebview.get().getContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
					JSUtil.execCallback(wrWebview.get(), callbackId, (String) obj, JSUtil.ERROR, false);
					break;
				case 3:
					// A result is delivered only while its page is still present. An Html5Activity
					// decides through bIsKeyBack; otherwise any Html5Fragment among the
					// BaseActivity's fragments clears the cancel flag.
					if (context instanceof Html5Activity) {
						bIsCancel = ((Html5Activity) context).bIsKeyBack();
					} else {
						List<Fragment> list = ((BaseActivity) context).getSupportFragmentManager().getFragments();
						for (Fragment fragment : list) {
							if (fragment instanceof Html5Fragment) {
								bIsCancel = false;
								break;
							}
						}
					}

					if (!bIsCancel) {
						// The result is written into the request's own service object under the
						// key for its type, and the whole request goes back through the OK
						// callback.
						service.optJSONObject("service").put("wacomponents", obj);
						JSUtil.execCallback(wrWebview.get(), callbackId, service, JSUtil.OK, false);
					}
					break;
				case 4:
					if (obj instanceof String) {
						Toast.makeText(wrWebview.get().getContext(), (String) obj, Toast.LENGTH_SHORT).show();
						JSUtil.execCallback(wrWebview.get(), callbackId, (String) obj, JSUtil.ERROR, false);
					}
					break;
				case 5:
					if (context instanceof Html5Activity) {
						bIsCancel = ((Html5Activity) context).bIsKeyBack();
					} else {
						List<Fragment> list = ((BaseActivity) context).getSupportFragmentManager().getFragments();
						for (Fragment fragment : list) {
							if (fragment instanceof Html5Fragment) {
								bIsCancel = false;
								break;
							}
						}
					}

					if (!bIsCancel) {
						service.optJSONObject("service").put("context", obj);
						JSUtil.execCallback(wrWebview.get(), callbackId, service, JSUtil.OK, false);
					}
					break;
				case 6:
					if (obj instanceof String) {
						Toast.makeText(wrWebview.get().getContext(), (String) obj, Toast.LENGTH_SHORT).show();
						JSUtil.execCallback(wrWebview.get(), callbackId, (String) obj, JSUtil.ERROR, false);
					}
					break;
				case 7:
					if (context instanceof Html5Activity) {
						bIsCancel = ((Html5Activity) context).bIsKeyBack();
					} else {
						List<Fragment> list = ((BaseActivity) context).getSupportFragmentManager().getFragments();
						for (Fragment fragment : list) {
							if (fragment instanceof Html5Fragment) {
								bIsCancel = false;
								break;
							}
						}
					}

					if (!bIsCancel) {
						service.optJSONObject("service").put("device", obj);
						JSUtil.execCallback(wrWebview.get(), callbackId, service, JSUtil.OK, false);
					}
					break;
				case 8:
					if (obj instanceof String) {
						Toast.makeText(wrWebview.get().getContext(), (String) obj, Toast.LENGTH_SHORT).show();
						JSUtil.execCallback(wrWebview.get(), callbackId, (String) obj, JSUtil.ERROR, false);
					}
					break;
				case 9:
					if (context instanceof Html5Activity) {
						bIsCancel = ((Html5Activity) context).bIsKeyBack();
					} else {
						// The flag is cleared before the loop, so outside an Html5Activity the
						// extend result is always delivered.
						bIsCancel = false;
						List<Fragment> list = ((BaseActivity) context).getSupportFragmentManager().getFragments();
						for (Fragment fragment : list) {
							if (fragment instanceof Html5Fragment) {
								bIsCancel = false;
								break;
							}
						}
					}

					if (!bIsCancel) {
						service.optJSONObject("service").put("extend", obj);
						JSUtil.execCallback(wrWebview.get(), callbackId, service, JSUtil.OK, false);
					}
					break;
				case 16:
					if (obj instanceof String) {
						Toast.makeText(wrWebview.get().getContext(), (String) obj, Toast.LENGTH_SHORT).show();
						JSUtil.execCallback(wrWebview.get(), callbackId, (String) obj, JSUtil.ERROR, false);
					}
					break;
				case 17:
					if (context instanceof Html5Activity) {
						bIsCancel = ((Html5Activity) context).bIsKeyBack();
					} else {
						// Likewise, cache results are always delivered outside an Html5Activity.
						bIsCancel = false;
						List<Fragment> list = ((BaseActivity) context).getSupportFragmentManager().getFragments();
						for (Fragment fragment : list) {
							if (fragment instanceof Html5Fragment) {
								bIsCancel = false;
								break;
							}
						}
					}

					if (!bIsCancel) {
						service.optJSONObject("service").put("cache", obj);
						JSUtil.execCallback(wrWebview.get(), callbackId, service, JSUtil.OK, false);
					}
					break;
				case 18:
					// Unlike code 17, this code does no page check and shows no toast.
					service.optJSONObject("service").put("cache", obj);
					JSUtil.execCallback(wrWebview.get(), callbackId, service, JSUtil.ERROR, false);
					break;
				}
			} catch (Exception e) {
				Log.e(getClass().getSimpleName(), e.getMessage());
			}
		}
	}
	
	/**
	 * A new handler is made per call and handed to the manager, and getService rebinds a cached
	 * implementation to it. Results therefore go to this call's callback id.
	 */
	public synchronized void callService(IWebview pWebview, JSONArray array) {
		try {
			String callbackId = array.optString(0);
			JSONObject service = array.optJSONObject(1);
			CallbackHandler handler = new CallbackHandler(pWebview, callbackId, service);
			JSONObject serviceJson = service.optJSONObject("service");
			String serviceName = serviceJson.optString("name");
			JSServiceManager serviceManager = JSServiceManager.getInstance(pWebview, handler);
			
			JSService jsService = serviceManager.getService(serviceName);
			// A null result means the manager has already reported the reason through the handler.
			if (jsService != null) {
				String sType = serviceJson.optString("type");
				String jsType = jsService.getType();
				// The payload comes from the field named after the type; for example, type context
				// passes service.context.
				if (sType.equals(jsType)) {
					if (sType.equals("business")) {
						jsService.startService(serviceJson.optJSONArray("wacomponents"));
					} else if (sType.equals("context")) {
						jsService.startService(serviceJson.optJSONObject("context"));
					} else if (sType.equals("device")) {
						jsService.startService(serviceJson.optJSONObject("device"));
					} else if (sType.equals("extend")) {
						jsService.startService(serviceJson.optJSONObject("extend"));
					} else if (sType.equals("cache")) {
						// This branch throws when cache is absent. The exception is only logged,
						// so no callback reaches the page.
						jsService.startService(serviceJson.getJSONObject("cache"));
					}
				} else {
					// A type mismatch is reported as message 2, which gives a toast and an error
					// callback.
					handler.obtainMessage(2,
							pWebview.getContext().getResources()
									.getString(R.string.service_type_error))
							.sendToTarget();
				}
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), e.getMessage());
		}
	}

}
