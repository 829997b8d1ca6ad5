/* Stand-in for AMap location SDK's AMapLocationClientOption: the settings the stand-in client reads (once or interval). */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    /**
     * Only mode, address, once and interval can be read back in this stub; the other settings are
     * stored but have no getters, unlike the SDK's option.
     */
    private boolean needAddress = true, onceLocation, wifiActiveScan = true, mockEnable, onceLocationLatest;
    private long interval = 2000, httpTimeOut = 30000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { this.mode = mode; return this; }
    public AMapLocationMode getLocationMode() { return mode; }
    public AMapLocationClientOption setNeedAddress(boolean b) { needAddress = b; return this; }
    public boolean isNeedAddress() { return needAddress; }
    public AMapLocationClientOption setOnceLocation(boolean b) { onceLocation = b; return this; }
    public boolean isOnceLocation() { return onceLocation; }
    public AMapLocationClientOption setOnceLocationLatest(boolean b) { onceLocationLatest = b; return this; }
    public AMapLocationClientOption setWifiActiveScan(boolean b) { wifiActiveScan = b; return this; }
    public AMapLocationClientOption setMockEnable(boolean b) { mockEnable = b; return this; }
    public AMapLocationClientOption setInterval(long ms) { interval = ms; return this; }
    public long getInterval() { return interval; }
    public AMapLocationClientOption setHttpTimeOut(long ms) { httpTimeOut = ms; return this; }
}
