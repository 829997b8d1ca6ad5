/*
 * A UMActivity whose four handlers, named by the tests as callbacks or events, each append their
 * own name to ran and the UMEventArgs they received to args. The two lists therefore stay
 * index-aligned in call order.
 */
package com.galnovex.uap.um;

import android.view.View;

import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.core.UMActivity;

import java.util.ArrayList;
import java.util.List;

/** A UM page whose actions record what ran, with which arguments. */
public class TestPage extends UMActivity {
    public final List<String> ran = new ArrayList<String>();
    public final List<UMEventArgs> args = new ArrayList<UMEventArgs>();

    public void onResult(UMEventArgs a) {
        ran.add("onResult");
        args.add(a);
    }

    public void onScan(UMEventArgs a, View v) {
        ran.add("onScan");
        args.add(a);
    }

    public void onTab(UMEventArgs a, View v) {
        ran.add("onTab");
        args.add(a);
    }

    public void onPoint(UMEventArgs a) {
        ran.add("onPoint");
        args.add(a);
    }
}
