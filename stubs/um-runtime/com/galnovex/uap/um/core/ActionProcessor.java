// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.galnovex.uap.um.base.UMEventArgs;

/** Runs a control's action on the page (UMActivity) that shows the control. */
public class ActionProcessor {
    public static void execView(View view, String action, UMEventArgs args) {
        UMActivity page = args != null ? args.getUMActivity() : null;
        Context c = view != null ? view.getContext() : null;
        while (page == null && c instanceof ContextWrapper) {
            if (c instanceof UMActivity) {
                page = (UMActivity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (page != null) {
            page.run(action, args, view);
        }
    }
}
