/* Stand-in for AMap 3D map SDK's MapView: an empty view that owns a stand-in AMap and tells it when it is loaded. */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
        com.amap.api.maps.model.BitmapDescriptorFactory.init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        com.amap.api.maps.model.BitmapDescriptorFactory.init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        com.amap.api.maps.model.BitmapDescriptorFactory.init(context);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * The map is marked loaded one message later via post, as the SDK also loads asynchronously.
     * The onResume, onPause, onSaveInstanceState and onLowMemory bodies below are empty, unlike
     * the SDK, where they drive rendering and saved map state.
     */
    public void onCreate(Bundle savedInstanceState) {
        post(map::loaded);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        map.destroy();
    }
}
