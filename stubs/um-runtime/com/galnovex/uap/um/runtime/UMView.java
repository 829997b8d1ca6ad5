// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.runtime;

import android.content.Intent;

import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.core.UMActivity;

/** Opens the page (an activity class) named by "viewid". */
public class UMView {
    public static void open(UMEventArgs args) throws ClassNotFoundException {
        UMActivity ctx = args.getUMActivity();
        String viewid = args.getString("viewid");
        Intent intent = new Intent(ctx, Class.forName(viewid));
        ctx.startActivity(intent);
    }
}
