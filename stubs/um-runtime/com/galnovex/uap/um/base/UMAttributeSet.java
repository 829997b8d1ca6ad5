// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.base;

import java.util.LinkedHashMap;

/** The properties of a control as the runtime reads them from its page. */
public class UMAttributeSet extends LinkedHashMap<String, String> {
    /** Reads the property and takes it out of the set. */
    public String pop(String key) {
        return remove(key);
    }
}
