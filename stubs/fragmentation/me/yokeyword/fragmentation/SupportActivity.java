// Stand-in for the fragmentation library (me.yokeyword.fragmentation), in the changed form this project
// calls (window ids, cached and hidden windows, popTo by window id). It keeps a real stack of fragments.
// Here the activity is a UM runtime activity (com.galnovex.uap.um.core.UMActivity), as the plug-ins
// running in it (XUpgrade) expect.
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galnovex.uap.um.core.UMActivity;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends UMActivity {
    private final ArrayList<SupportFragment> stack = new ArrayList<SupportFragment>();
    private int rootContainerId;
    private int seq;
    private FragmentAnimator fragmentAnimator = new DefaultHorizontalAnimator();

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        rootContainerId = containerId;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(containerId, toFragment, tagOf(toFragment));
        stack.add(toFragment);
        ft.commitAllowingStateLoss();
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    public FragmentAnimator getFragmentAnimator() {
        return fragmentAnimator;
    }

    /** The windows from bottom to top. */
    public List<SupportFragment> getFragmentStack() {
        return new ArrayList<SupportFragment>(stack);
    }

    public SupportFragment getTopFragment() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private String tagOf(SupportFragment f) {
        return f.getClass().getName() + f.getWindowId() + "#" + (seq++);
    }

    /**
     * Only the platform's open and close transitions are set here, so the animator's type, sub
     * type and duration never shape the motion, whereas the fragmentation library plays the
     * animator's own enter and exit animations.
     */
    private FragmentTransaction begin(boolean open) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragmentAnimator != null && !fragmentAnimator.isNone()) {
            ft.setTransition(open ? FragmentTransaction.TRANSIT_FRAGMENT_OPEN : FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        }
        return ft;
    }

    void start(SupportFragment from, SupportFragment to, boolean popFrom) {
        int container = from.getId() != 0 ? from.getId() : rootContainerId;
        FragmentTransaction ft = begin(true);
        ft.add(container, to, tagOf(to));
        if (popFrom) {
            stack.remove(from);
            if (from.isAdded()) {
                ft.remove(from);
            }
        }
        SupportFragment top = getTopFragment();
        if (top != null) {
            ft.hide(top);
        }
        stack.add(to);
        ft.commitAllowingStateLoss();
    }

    void pop() {
        if (stack.isEmpty()) {
            return;
        }
        if (stack.size() == 1) {
            finish();
            return;
        }
        popAbove(stack.size() - 2);
    }

    void popTo(Class<?> cls, String windowId, boolean includeTarget) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            SupportFragment f = stack.get(i);
            if (f.getClass() == cls && (windowId == null ? f.getWindowId() == null : windowId.equals(f.getWindowId()))) {
                int keep = includeTarget ? i - 1 : i;
                if (keep < 0) {
                    finish();
                } else {
                    popAbove(keep);
                }
                return;
            }
        }
    }

    /** Removes every window above index keep and shows that one. */
    private void popAbove(int keep) {
        if (keep >= stack.size() - 1) {
            return;
        }
        FragmentTransaction ft = begin(false);
        while (stack.size() > keep + 1) {
            ft.remove(stack.remove(stack.size() - 1));
        }
        ft.show(stack.get(keep));
        ft.commitAllowingStateLoss();
    }

    void removeFromStack(SupportFragment f) {
        stack.remove(f);
    }

    FragmentManager fragmentManager() {
        return getSupportFragmentManager();
    }
}
