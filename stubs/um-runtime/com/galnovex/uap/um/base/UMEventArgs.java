// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.base;

import com.galnovex.uap.um.core.UMActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The named arguments of a UM action or service call, with the activity that runs it. */
public class UMEventArgs {
    private final UMActivity activity;
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

    public UMEventArgs(UMActivity activity) {
        this.activity = activity;
    }

    public static UMEventArgs obtain(UMActivity activity) {
        return new UMEventArgs(activity);
    }

    public UMActivity getUMActivity() {
        return activity;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Object remove(String key) {
        return values.remove(key);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        Object v = values.get(key);
        return v == null ? defValue : v.toString();
    }

    public int getInt(String key, int defValue) {
        Object v = values.get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? defValue : Integer.parseInt(v.toString().trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object v = values.get(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        return v == null ? defValue : Boolean.parseBoolean(v.toString());
    }

    /** Reads the flag and takes it out of the arguments. */
    public boolean popBoolean(String key, boolean defValue) {
        boolean b = getBoolean(key, defValue);
        values.remove(key);
        return b;
    }

    public JSONObject getJSONObject(String key) {
        Object v = values.get(key);
        if (v instanceof JSONObject) {
            return (JSONObject) v;
        }
        try {
            return v == null ? null : new JSONObject(v.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONArray getJSONArray(String key) {
        Object v = values.get(key);
        if (v instanceof JSONArray) {
            return (JSONArray) v;
        }
        try {
            return v == null ? null : new JSONArray(v.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /** The plain values (strings, numbers, JSON) as one JSON object. */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean
                    || v instanceof JSONObject || v instanceof JSONArray) {
                try {
                    json.put(e.getKey(), v == null ? JSONObject.NULL : v);
                } catch (JSONException ignored) {
                }
            }
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
