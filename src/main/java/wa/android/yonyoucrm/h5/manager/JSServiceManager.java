/*
 * Looks up, rate-limits and creates the script-callable service implementations named in an XML
 * asset. On first use the singleton parses each service element into a Service record, filling in
 * default limits. getService then checks that record, builds the implementation by reflection on
 * the first request and caches it. On later requests it counts calls inside a time window. Every
 * refusal is reported as message 2 with a localized string to the handler last passed in, and
 * getService then returns null. clearServerTime resets all windows and detaches the webview and
 * handler.
 */
package wa.android.yonyoucrm.h5.manager;

import android.os.Handler;
import android.util.Log;
import android.util.Xml;

import io.dcloud.common.DHInterface.IWebview;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.h5.services.JSService;

public class JSServiceManager {

	private IWebview pWebview;
	private Handler handler;

	private JSServiceManager(IWebview pWebview, Handler handler) {
		this.pWebview = pWebview;
		this.handler = handler;
	}

	private static JSServiceManager instance = null;

	/**
	 * As with the page manager, the asset is parsed only when the singleton is created. Each later
	 * call rebinds the webview and handler, so messages reach the most recent caller's handler.
	 */
	public static JSServiceManager getInstance(IWebview pWebview,
			Handler handler) {
		synchronized (JSServiceManager.class) {
			if (instance == null) {
				instance = new JSServiceManager(pWebview, handler);
				instance.loadServicesMap();
			} else {
				instance.setWebview(pWebview);
				instance.setHandler(handler);
			}
		}

		return instance;
	}

	public void setWebview(IWebview pWebview) {
		this.pWebview = pWebview;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	private static final String serviceFilePath = "data/servicesConfig.xml";

	private Map<String, Service> services;
	private Map<String, JSService> serviceImpls;

	/**
	 * In frequent or timeunit, -1 means no limit and 0 means the service is disabled. startTime
	 * and count describe the current window, and timeunit is in milliseconds because it is
	 * compared with differences of currentTimeMillis.
	 */
	private static class Service {
		String name;
		String serviceClass;
		int frequent = -1;
		long timeunit = -1;
		long startTime;
		int count = 0;
	}

	private boolean bIsLoaded = false;

	@SuppressWarnings("unchecked")
	public synchronized JSService getService(String name) throws Exception {
		// A failed first load is retried on every call until one succeeds.
		if (!bIsLoaded && !loadServicesMap()) {
			handler.obtainMessage(2,
					pWebview.getContext().getResources()
							.getString(R.string.service_load_fail))
					.sendToTarget();
			return null;
		}

		// 服务不存在，显示错误消息，停止执行
		Service service = services.get(name);
		if (service == null) {
			handler.obtainMessage(
					2,
					pWebview.getContext().getResources()
							.getString(R.string.service_no_exist))
					.sendToTarget();
			return null;
		}

		// 服务被禁用，显示错误消息，停止执行
		if (service.frequent == 0 || service.timeunit == 0) {
			handler.obtainMessage(
					2,
					pWebview.getContext().getResources()
							.getString(R.string.service_prohibited_use))
					.sendToTarget();
			return null;
		}

		JSService jsService = serviceImpls.get(name);
		// On the first request the implementation is built through its (IWebview, Handler)
		// constructor, cached by name, and a window with count 1 is opened.
		if (jsService == null) {
			service.startTime = System.currentTimeMillis(); // 获得系统时间
			service.count++;

			// 获取服务的实例实现
			Class<?> clazz = Class.forName(service.serviceClass);
			Constructor<JSService> constructor = (Constructor<JSService>) clazz
					.getDeclaredConstructor(IWebview.class, Handler.class);
			constructor.setAccessible(true);
			jsService = constructor.newInstance(pWebview, handler);

			serviceImpls.put(service.name, jsService);
		} else {
			// 检查服务是否超次
			jsService.setWebview(pWebview);
			jsService.setHandler(handler);

			long endTime = System.currentTimeMillis(); // 获得系统时间

			// 未配置次数限制
			if (service.timeunit == -1 || service.frequent == -1) {
				return jsService;
			}

			// Example: with frequent 3 and timeunit 60000 opened at time t, calls at t+10s and
			// t+20s raise count to 2 and 3. A call at t+30s is refused with null, and one at t+61s
			// starts a new window with count 1.
			if ((endTime - service.startTime) <= service.timeunit) { // 仍在当前时间单元（如天，时等）内
				// 没有超次使用服务
				if (service.count < service.frequent) {
					service.count++;
				} else {
					handler.obtainMessage(2,
							pWebview.getContext().getResources()
									.getString(R.string.service_user_too_frequent))
							.sendToTarget();
					jsService = null;
				}
			} else {
				service.startTime = endTime;
				service.count = 1;
			}
		}

		return jsService;
	}

	public boolean loadServicesMap() {
		try {
			services = new HashMap<String, Service>();

			InputStream in = pWebview.getContext().getAssets()
					.open(serviceFilePath);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();

			Service service = new Service();
			int defaultFrequent = -1;
			long defaultTimeunit = -1;
			String data;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					if (parser.getName().equals("name")) {
						service.name = parser.nextText();
					} else if (parser.getName().equals("class")) {
						service.serviceClass = parser.nextText();
					} else if (parser.getName().equals("frequent")) {
						data = parser.nextText().trim();
						if (!data.equals("")) {
							service.frequent = Integer.parseInt(data);
						}
					} else if (parser.getName().equals("timeunit")) {
						data = parser.nextText().trim();
						if (!data.equals("")) {
							service.timeunit = Long.parseLong(data);
						}
					} else if (parser.getName().equals("defaultFrequent")) {
						data = parser.nextText().trim();
						if (!data.equals("")) {
							defaultFrequent = Integer.parseInt(data);
						}
					} else if (parser.getName().equals("defaultTimeunit")) {
						data = parser.nextText().trim();
						if (!data.equals("")) {
							defaultTimeunit = Long.parseLong(data);
						}
					} else {
						break;
					}
					break;
				}
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("service")) {
						// Defaults fill in a service only when both defaults were parsed before
						// that service's closing tag and the service lacks one of its own limits.
						// An explicit 0 is kept.
						if (defaultFrequent != -1 && defaultTimeunit != -1) {
							if (service.frequent == -1
									|| service.timeunit == -1) {
								service.frequent = defaultFrequent;
								service.timeunit = defaultTimeunit;
							}
						}

						services.put(service.name, service);
						// A fresh record per service stops fields leaking into the next entry.
						service = new Service();
					}
					break;
				}

				eventType = parser.next();
			}

			bIsLoaded = true;
			serviceImpls = new HashMap<String, JSService>();
		} catch (Exception e) {
			// bIsLoaded keeps its previous value here.
			services = null;
			serviceImpls = null;
			Log.e(getClass().getSimpleName(), e.getMessage());
		}

		return bIsLoaded;
	}

	@SuppressWarnings("rawtypes")
	public static void clearServerTime() {
		if (instance != null) {
			Iterator iterator = instance.services.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				Service service = (Service) entry.getValue();
				service.startTime = 0;
				service.count = 0;
			}

			instance.setHandler(null);
			instance.setWebview(null);
		}
	}
}
