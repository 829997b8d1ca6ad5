// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.core;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.galnovex.uap.um.base.UMEventArgs;

import java.lang.reflect.Method;

/**
 * A UM page: holds its data context and runs the page's named actions. An action is a public method of
 * the page that takes UMEventArgs (and may take the View that raised it).
 */
public class UMActivity extends FragmentActivity implements SycnProcessFinesh {
    private final UMContext umContext = new UMContext();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInit(savedInstanceState);
    }

    /** The page's own setup, after the activity is made. */
    public void onInit(Bundle savedInstanceState) {
    }

    /** The name of the page's data context; null for none. */
    public String getContextName() {
        return null;
    }

    public UMContext getUMContext() {
        return umContext;
    }

    /** Writes the data context back into the bound controls; a page with bindings overrides it. */
    public void dataBinding() {
    }

    public void run(String action, UMEventArgs args) {
        run(action, args, null);
    }

    public void run(String action, UMEventArgs args, View view) {
        if (action == null || action.length() == 0) {
            return;
        }
        String name = action.endsWith("()") ? action.substring(0, action.length() - 2) : action;
        try {
            Method m = getClass().getMethod(name, UMEventArgs.class, View.class);
            m.invoke(this, args, view);
            return;
        } catch (NoSuchMethodException e) {
            // try the form without the view
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        try {
            Method m = getClass().getMethod(name, UMEventArgs.class);
            m.invoke(this, args);
        } catch (NoSuchMethodException e) {
            android.util.Log.w("UMActivity", "no action " + name);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void sycnProcessFinesh() {
    }
}
