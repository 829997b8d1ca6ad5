// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.third;

import android.view.View;

import com.galnovex.uap.um.base.OnEventListener;
import com.galnovex.uap.um.base.UMAttributeHelper;
import com.galnovex.uap.um.base.UMAttributeSet;
import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.binder.IBinder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The common part of a control: keeps its properties and events, applies the view ones. */
public class ThirdControl {
    private final View view;
    private final LinkedHashMap<String, String> properties = new LinkedHashMap<String, String>();
    private final HashMap<String, OnEventListener> events = new HashMap<String, OnEventListener>();
    private IBinder binder;

    public ThirdControl(View view) {
        this.view = view;
    }

    public void init() {
    }

    public void setup() {
    }

    public void setProperty(String name, String value) {
        properties.put(name.toLowerCase(), value);
        try {
            UMAttributeHelper.setProperty(view, name, value);
        } catch (RuntimeException e) {
            android.util.Log.w("ThirdControl", "bad value for " + name + ": " + value);
        }
    }

    public void setProperty(UMAttributeSet params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (view instanceof com.galnovex.uap.um.base.UMControl) {
                ((com.galnovex.uap.um.base.UMControl) view).setProperty(e.getKey(), e.getValue());
            } else {
                setProperty(e.getKey(), e.getValue());
            }
        }
    }

    public String getProperty(String name) {
        return properties.get(name.toLowerCase());
    }

    public void setEvent(String eventName, OnEventListener l) {
        events.put(eventName.toLowerCase(), l);
    }

    /** Raises the named event of the control, if the page gave one. */
    public void onEvent(String eventName, View v, UMEventArgs args) {
        OnEventListener l = events.get(eventName.toLowerCase());
        if (l != null) {
            l.onEvent(v, args);
        }
    }

    public IBinder getBinder(View v, Class<? extends IBinder> cls) {
        return getBinder(v, cls, true);
    }

    public IBinder getBinder(View v, Class<? extends IBinder> cls, boolean isCreate) {
        if (binder == null && isCreate) {
            try {
                binder = cls.getConstructor(View.class).newInstance(v);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return binder;
    }

    public void setBinder(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public String toString() {
        return new JSONObject(properties).toString();
    }
}
