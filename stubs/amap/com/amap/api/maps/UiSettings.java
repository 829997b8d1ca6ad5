/* Stand-in for AMap 3D map SDK's UiSettings: the stand-in map keeps the switches only. */
package com.amap.api.maps;

public class UiSettings {
    private boolean zoomControls = true, myLocationButton, scaleControls, compass, zoomGestures = true,
            scrollGestures = true, rotateGestures = true, tiltGestures = true;

    public void setZoomControlsEnabled(boolean b) { zoomControls = b; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setMyLocationButtonEnabled(boolean b) { myLocationButton = b; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setScaleControlsEnabled(boolean b) { scaleControls = b; }
    public void setCompassEnabled(boolean b) { compass = b; }
    public void setZoomGesturesEnabled(boolean b) { zoomGestures = b; }
    public void setScrollGesturesEnabled(boolean b) { scrollGestures = b; }
    public void setRotateGesturesEnabled(boolean b) { rotateGestures = b; }
    public void setTiltGesturesEnabled(boolean b) { tiltGestures = b; }
    public void setAllGesturesEnabled(boolean b) { zoomGestures = scrollGestures = rotateGestures = tiltGestures = b; }
    /**
     * Both position setters are empty, unlike the SDK, which moves the logo or the zoom buttons.
     */
    public void setLogoPosition(int p) { }
    public void setZoomPosition(int p) { }
}
