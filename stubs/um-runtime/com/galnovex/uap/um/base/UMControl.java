// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.base;

/** A UM control: set up by the runtime, given properties and events by name. */
public interface UMControl {
    void init();

    void setup();

    void setProperty(String name, String value);

    void setProperty(UMAttributeSet params);

    void setEvent(String eventName, OnEventListener l);

    String getProperty(String name);

    String getAllProperty();
}
