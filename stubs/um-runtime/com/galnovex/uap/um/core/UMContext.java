// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.core;

import java.util.HashMap;

/** The data of a UM page, which its controls are bound to by field name. */
public class UMContext {
    private final HashMap<String, Object> values = new HashMap<String, Object>();

    public void setValue(String name, Object value) {
        values.put(name, value);
    }

    public Object getValue(String name) {
        return values.get(name);
    }
}
