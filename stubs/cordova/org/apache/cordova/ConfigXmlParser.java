// Stand-in for Apache Cordova (org.apache.cordova): reads res/xml/config.xml (start page, preferences, plug-ins).
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class ConfigXmlParser {
    private String launchUrl = "file:///android_asset/www/index.html";
    private final CordovaPreferences prefs = new CordovaPreferences();
    private final List<PluginEntry> pluginEntries = new ArrayList<PluginEntry>();

    public CordovaPreferences getPreferences() {
        return prefs;
    }

    public List<PluginEntry> getPluginEntries() {
        return pluginEntries;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    public void parse(Context context) {
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        // A missing res/xml/config.xml leaves the defaults in place silently here; Cordova's
        // parser first retries with the activity class's package and logs an error when none is
        // found.
        if (id == 0) {
            return;
        }
        XmlResourceParser xml = context.getResources().getXml(id);
        String service = null;
        try {
            int event = xml.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = xml.getName();
                    if ("feature".equals(name)) {
                        service = xml.getAttributeValue(null, "name");
                    } else if (service != null && "param".equals(name)
                            && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                        pluginEntries.add(new PluginEntry(service, xml.getAttributeValue(null, "value")));
                    } else if ("preference".equals(name)) {
                        prefs.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                    } else if ("content".equals(name)) {
                        String src = xml.getAttributeValue(null, "src");
                        if (src != null) {
                            launchUrl = src.contains(":") ? src : "file:///android_asset/www/" + src;
                        }
                    }
                } else if (event == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
                    service = null;
                }
                event = xml.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            xml.close();
        }
    }
}
