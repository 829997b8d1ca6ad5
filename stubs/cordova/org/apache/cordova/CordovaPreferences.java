// Stand-in for Apache Cordova (org.apache.cordova): the <preference> values of res/xml/config.xml.
package org.apache.cordova;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CordovaPreferences {
    private final HashMap<String, String> prefs = new HashMap<String, String>();

    public void set(String name, String value) {
        prefs.put(name.toLowerCase(Locale.ENGLISH), value);
    }

    public Map<String, String> getAll() {
        return prefs;
    }

    public boolean contains(String name) {
        return prefs.containsKey(name.toLowerCase(Locale.ENGLISH));
    }

    public String getString(String name, String defaultValue) {
        String value = prefs.get(name.toLowerCase(Locale.ENGLISH));
        return value != null ? value : defaultValue;
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        String value = prefs.get(name.toLowerCase(Locale.ENGLISH));
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public int getInteger(String name, int defaultValue) {
        String value = prefs.get(name.toLowerCase(Locale.ENGLISH));
        if (value == null) {
            return defaultValue;
        }
        // Throws NumberFormatException past Integer.MAX_VALUE, such as "0xFF000000"; Cordova
        // decodes a long and casts it, giving -16777216.
        return Integer.decode(value);
    }
}
