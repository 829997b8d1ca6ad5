/*
 * Keeps one process-wide map from page codes to URLs, read from an XML asset whose page elements
 * each hold a code and a url child. getInstance builds the singleton and parses the asset on first
 * use, and getUrl then answers lookups from that map.
 */
package wa.android.yonyoucrm.h5.manager;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class JSPagesManager {

	private static final String pageFilePath = "data/pagesConfig.xml";
	private Map<String, String> pages;
	private Context context;

	private static JSPagesManager instance = null;

	/**
	 * Only the first call parses the asset. Later calls keep the parsed map and just swap in the
	 * caller's context.
	 */
	public static JSPagesManager getInstance(Context context) {
		synchronized (JSPagesManager.class) {
			if (instance == null) {
				instance = new JSPagesManager(context);
				instance.loadPagesMap();
			} else {
				instance.setContext(context);
			}
		}
		
		return instance;
	}

	private JSPagesManager(Context context) {
		this.context = context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getUrl(String code) {
		return pages.get(code);
	}

	public void loadPagesMap() {
		try {
			pages = new HashMap<String, String>();

			InputStream in = context.getAssets().open(pageFilePath);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();

			String code = null;
			String url = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("code")) {
						code = parser.nextText();
					} else if (parser.getName().equals("url")) {
						url = parser.nextText();
					} else {
						break;
					}
					break;
				case XmlPullParser.END_TAG:
					// code and url are not reset after a page is stored, so a page lacking one of
					// these elements reuses the value from the previous page.
					if (parser.getName().equals("page")) {
						pages.put(code, url);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// After any asset or parse failure the map is null rather than empty.
			pages = null;
			Log.e(getClass().getSimpleName(), e.getMessage());
		}
	}
}
