/* Stand-in for AMap 3D map SDK's MarkerOptions. */
package com.amap.api.maps.model;

public class MarkerOptions {
    LatLng position;
    String title, snippet;
    BitmapDescriptor icon;
    boolean draggable, visible = true;
    float anchorU = 0.5f, anchorV = 1f;

    public MarkerOptions position(LatLng p) { position = p; return this; }
    public MarkerOptions title(String t) { title = t; return this; }
    public MarkerOptions snippet(String s) { snippet = s; return this; }
    public MarkerOptions icon(BitmapDescriptor d) { icon = d; return this; }
    public MarkerOptions draggable(boolean b) { draggable = b; return this; }
    public MarkerOptions visible(boolean b) { visible = b; return this; }
    /**
     * zIndex, setInfoWindowOffset and perspective ignore their arguments, unlike the SDK, which
     * applies them to the marker.
     */
    public MarkerOptions zIndex(float z) { return this; }
    public MarkerOptions setInfoWindowOffset(int x, int y) { return this; }
    public MarkerOptions perspective(boolean b) { return this; }
    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
}
