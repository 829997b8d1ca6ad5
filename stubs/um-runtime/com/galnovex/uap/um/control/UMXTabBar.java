// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.control;

import android.content.Context;
import android.widget.LinearLayout;

/** The bar that holds the tab bar items side by side. */
public class UMXTabBar extends LinearLayout {
    public UMXTabBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Adds an item and tells it its bar. */
    public void addItem(UMXTabBarItem item) {
        item.setUMTabbar(this);
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }
}
