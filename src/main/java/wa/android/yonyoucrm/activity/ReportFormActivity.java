/*
 * Shows a report as an HTML page in an embedded web fragment, preferring a locally cached copy
 * over a server request. onCreate sets up the cache manager, which loads a properties file mapping
 * each page name to a "version_expire" string, then builds the handler and reads the function info
 * and parameters from the intent. requestOrCache asks the cache for an unexpired page and loads
 * it; otherwise it sends the stored version with a request and waits for the handler. A successful
 * reply goes through updateCache, which writes the config and page file and yields a file URL;
 * failures fall back to the blank page.
 */
package wa.android.yonyoucrm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.cache.LocalStorageUtil;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.dataprovider.ReportFormProvider;
import wa.android.yonyoucrm.h5.fragment.Html5Fragment;
import wa.android.yonyoucrm.vo.ReportFormsVO;

/**
 * 
 *            Report activity
 */
public class ReportFormActivity extends BaseActivity {
	private ReportFormProvider provider;
	private List<ParamItem> paramItemList;
	private FunInfoVO funInfo;
	/**
	 * Blank page.
	 */
	public static final String blankUrl = "file:///android_asset/apps/H5Plugin/www/reportforms_blank.html";
	private ReportFormsCacheManager cache;
	/**
	 * Version found by the last cache lookup, sent with the request; stays "" when the page has no
	 * config entry.
	 */
	private String version = "";
	private Html5Fragment fragment;

	/**
	 * Order matters: initConfig must load the properties before initData's lookup reads them, and
	 * the handler must exist before the provider is built with it. Any exception is only printed,
	 * leaving the screen without a page.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reportform);
		try {
			cache = new ReportFormsCacheManager(ReportFormActivity.this);
			cache.initConfig();
			initHandler();
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Start the page, the default blank page.
	 * 
	 * @param url
	 */
	private void initView(String url) {
		try {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			// Each call builds a new fragment that replaces the one in html_container;
			// commitAllowingStateLoss lets a late server reply still commit after the activity
			// state was saved.
			fragment = new Html5Fragment();
			fragment.setUrl(url);
			transaction.replace(R.id.html_container, fragment);
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Handler handler;

	private void initHandler() {
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// The progress indicator is hidden for every message, including codes that fall
				// through to default.
				progress.hide();
				switch (msg.what) {
				// Code 0 carries a String message: the blank page is shown and the message
				// toasted.
				case 0:
					initView(blankUrl);
					ToastUtil.toast(ReportFormActivity.this, (String) msg.obj);
					break;
				case ReportFormProvider.FLAG_REPORTFORM_OK:
					@SuppressWarnings("unchecked")
					Map<String, Object> map = (Map<String, Object>) msg.obj;
					updateUI(map);
					break;
				default:
					super.handleMessage(msg);
				}
			};
		};
	}

	/**
	 * Data preparation.
	 */
	protected void initData() {
		Intent intent = this.getIntent();
		funInfo = (FunInfoVO) intent.getSerializableExtra("funInfo");
		paramItemList = (List<ParamItem>) intent
				.getSerializableExtra("paramitemlist");
		// Without parameters a single default condition item is used, so the request and the page
		// name still carry one parameter.
		if (paramItemList == null) {
			paramItemList = new ArrayList<ParamItem>();
			ParamItem paramItem = new ParamItem("condition", "default");
			paramItemList.add(paramItem);
		}
		requestOrCache(paramItemList);
	}

	/**
	 * Request or cache
	 * 
	 * @param paramItemList
	 */
	public void requestOrCache(List<ParamItem> paramItemList) {
		// With no funInfo nothing is loaded and no request is sent.
		if (funInfo != null) {
			String url = cache.bIsAcessPageCache(funInfo.getFuncode(),
					paramItemList);
			// Read after the lookup, because bIsAcessPageCache sets the version from the config
			// even when the entry has expired, so the request carries the last stored version.
			version = cache.getVersion();
			if (url != null) {
				initView(url);
			} else {
				progress.show();
				provider = new ReportFormProvider(ReportFormActivity.this,
						handler);
				provider.getReportForms(version, funInfo, paramItemList);
			}
		}
	}

	/**
	 * Update the UI
	 * 
	 * @param map
	 */
	private void updateUI(Map<String, Object> map) {
		ReportFormsVO rf = (ReportFormsVO) map.get("reportforms");
		StringBuilder url = new StringBuilder();
		// updateCache appends the page URL into the builder it is given.
		if (cache.updateCache(rf, url)) {
			initView(url.toString());
		} else {
			initView(blankUrl);
		}
	}

	/**
	 * Keeps report pages as HTML files plus a config.properties index under the app's root files
	 * folder in ReportForms; bIsAcessPageCache sets pageName and version that updateCache later
	 * relies on.
	 */
	public static class ReportFormsCacheManager {
		/**
		 * The cache path.
		 */
		private String cachePath;
		/**
		 * Version HTML.
		 * The initial value is "".
		 */
		private String version = "";
		/**
		 *Attribute class.
		 */
		private Properties prop;
		/**
		 * Function unique code +paramItems.
		 */
		private String pageName;
		/**
		 * Context
		 */
		private Context context;

		public ReportFormsCacheManager(Context context) {
			this.context = context;
		}

		public String getVersion() {
			return version;
		}

		/**
		 * Must run before the lookup or update, since prop is null until then; on first run it
		 * creates the folder and an empty config.
		 */
		public void initConfig() throws IOException {
			cachePath = LocalStorageUtil.getRootFiles(context)
					.getCanonicalPath()
					+ "/ReportForms";
			File directory = new File(cachePath);
			if (!directory.exists()) {
				directory.mkdirs();
			}
			File configFile = new File(cachePath + "/config.properties");
			if (!configFile.exists()) {
				configFile.createNewFile();
			}
			InputStream in = new FileInputStream(configFile);
			prop = new Properties();
			prop.load(in);
			in.close();
		}

		/**
		 * Update the local HTML page cache.
		 * 
		 * @param rf
		 * @param url
		 * @return
		 */
		public boolean updateCache(ReportFormsVO rf, StringBuilder url) {
			// Stores "newVersion_expire" under pageName, saves the config, then rewrites the page
			// only when the server version differs from the one found by the lookup. Example:
			// config held "3_1800000000" and the server returns version "3", so the file is kept
			// and only the expiry changes.
			boolean bIsUpdateSuccess = false;
			String expire = rf.getExpire();
			String newVersion = rf.getVersion();
			try {
				String content = rf.getContent();
				// URL
				url.append("file://").append(cachePath).append("/")
						.append(pageName).append(".html");
				// Write into the configuration file.
				prop.put(pageName, new StringBuilder(newVersion).append("_")
						.append(expire).toString());
				OutputStream out = new FileOutputStream(new StringBuilder(
						cachePath).append("/config.properties").toString());
				prop.store(out, "");
				out.close();
				// Write HTML content.
				File file = new File(new StringBuilder(cachePath).append("/")
						.append(pageName).append(".html").toString());
				if (!version.equals(newVersion)) {
					if (!file.exists()) {
						file.createNewFile();
					}
					// Empty content leaves the existing or newly created empty file, which still
					// counts as success below.
					if (content != null && !content.equals("")) {
						byte[] bytes = Base64.decode(rf.getContent(),
								Base64.DEFAULT);
						BufferedOutputStream buff = new BufferedOutputStream(
								new FileOutputStream(file));
						buff.write(bytes);
						buff.close();
					}
				}
				if (url != null && file.exists()) {
					bIsUpdateSuccess = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				bIsUpdateSuccess = false;
			}
			return bIsUpdateSuccess;
		}

		/**
		 * Get the URL corresponding to the page.
		 * 
		 * @param funcode
		 * @param paramItemList
		 * @return
		 */
		public String bIsAcessPageCache(String funcode,
				List<ParamItem> paramItemList) {
			// Builds the page name from funcode plus "_" and each parameter value, flattening list
			// and map values. Example: funcode "R01" with plain values "a" and "b" gives
			// "R01_a_b"; an entry "3_1800000000" gives version "3" and a URL only while the
			// current time is earlier. Any parse failure returns null.
			String url = null;
			try {
				// Handle the unique name of the page.
				StringBuilder pageNameSb = new StringBuilder(funcode);
				if (paramItemList != null) {
					for (ParamItem paramItem : paramItemList) {
						if (paramItem.getListvalue() != null) {
							generateFileName(pageNameSb,
									paramItem.getListvalue());
						} else if (paramItem.getMapvalue() != null) {
							generateFileName(pageNameSb,
									paramItem.getMapvalue());
						} else {
							pageNameSb.append("_").append(
									paramItem.getParamvalue());
						}
					}
				}
				pageName = pageNameSb.toString();
				String version_expire = prop.getProperty(pageName);
				if (version_expire != null) {
					String[] splitValues = version_expire.split("_");
					version = splitValues[0];
					String expire = splitValues[1];
					// Expiry is compared in seconds since the epoch, not milliseconds.
					long currTime = System.currentTimeMillis() / 1000;
					if (currTime < Long.parseLong(expire)) {
						url = "file://" + cachePath + "/" + pageName + ".html";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				url = null;
			}
			return url;
		}

		/**
		 * Handle paramItemList
		 * 
		 * @param sb
		 * @param obj
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		private void generateFileName(StringBuilder sb, Object obj) {
			// Strings are appended with "_", list elements are handled as maps one by one, and map
			// values follow the map's key order; other value types add nothing to the name.
			if (obj instanceof String) {
				sb.append("_").append(obj);
			} else if (obj instanceof List) {
				for (Map<String, Object> map : (List<Map<String, Object>>) obj) {
					generateFileName(sb, map);
				}
			} else if (obj instanceof Map) {
				Map<String, Object> map = (Map) obj;
				for (String key : map.keySet()) {
					Object value = map.get(key);
					if (value instanceof String) {
						sb.append("_").append(value);
					} else if (value instanceof List) {
						generateFileName(sb, value);
					} else if (value instanceof Map) {
						generateFileName(sb, value);
					}
				}
			}
		}
	}
}
