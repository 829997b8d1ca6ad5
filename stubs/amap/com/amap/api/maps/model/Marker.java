/* Stand-in for AMap 3D map SDK's Marker: a marker kept by the stand-in map. */
package com.amap.api.maps.model;

public class Marker {
    private LatLng position;
    private String title, snippet;
    private Object object;
    private boolean visible, infoWindowShown;
    private BitmapDescriptor icon;
    private final java.util.List<Marker> owner;

    public Marker(MarkerOptions o, java.util.List<Marker> owner) {
        position = o.position;
        title = o.title;
        snippet = o.snippet;
        visible = o.visible;
        icon = o.icon;
        this.owner = owner;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng p) { position = p; }
    public String getTitle() { return title; }
    public void setTitle(String t) { title = t; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String s) { snippet = s; }
    public Object getObject() { return object; }
    public void setObject(Object o) { object = o; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean b) { visible = b; }
    public void setIcon(BitmapDescriptor d) { icon = d; }
    public void showInfoWindow() { infoWindowShown = true; }
    public void hideInfoWindow() { infoWindowShown = false; }
    public boolean isInfoWindowShown() { return infoWindowShown; }
    /**
     * The id comes from the object's identity hash here, while the SDK's map assigns marker ids.
     */
    public String getId() { return "Marker" + System.identityHashCode(this); }

    public void remove() {
        if (owner != null) {
            owner.remove(this);
        }
    }

    public void destroy() {
        remove();
    }
}
