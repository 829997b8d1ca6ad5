// Stand-in for the fragmentation library (me.yokeyword.fragmentation): adds a window hidden (made ahead,
// shown later by its tag "<class><window id>hideframe") and removes a fragment by tag.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class Fragmentation {
    private final SupportActivity activity;

    Fragmentation(SupportActivity activity) {
        this.activity = activity;
    }

    public void startHideFragment(int containerId, SupportFragment fragment) {
        String tag = fragment.getClass().getName() + fragment.getWindowId() + "hideframe";
        FragmentTransaction ft = activity.fragmentManager().beginTransaction();
        if (activity.findViewById(containerId) != null) {
            ft.add(containerId, fragment, tag);
            ft.hide(fragment);
        } else {
            ft.add(fragment, tag);
        }
        ft.commitAllowingStateLoss();
    }

    public void remove(String tag) {
        FragmentManager fm = activity.fragmentManager();
        Fragment f = fm.findFragmentByTag(tag);
        if (f != null) {
            if (f instanceof SupportFragment) {
                activity.removeFromStack((SupportFragment) f);
            }
            fm.beginTransaction().remove(f).commitAllowingStateLoss();
        }
    }
}
