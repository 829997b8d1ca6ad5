// Stand-in for the fragmentation library (me.yokeyword.fragmentation), in the changed form this project
// calls: a window with an id and a cached flag, started over, or in place of, another one.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment {
    protected Fragmentation mFragmentation;
    protected SupportActivity _mActivity;
    protected boolean cached;
    private String windowId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SupportActivity) {
            _mActivity = (SupportActivity) context;
            mFragmentation = new Fragmentation(_mActivity);
        }
    }

    public String getWindowId() {
        return windowId;
    }

    public void setWindowId(String windowId) {
        this.windowId = windowId;
    }

    public boolean getCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    private SupportActivity host() {
        return _mActivity != null ? _mActivity : (SupportActivity) getActivity();
    }

    /** Opens toFragment over this window, which stays below it. */
    public void start(SupportFragment toFragment) {
        host().start(this, toFragment, false);
    }

    /** Opens toFragment in place of this window. */
    public void startWithPop(SupportFragment toFragment) {
        host().start(this, toFragment, true);
    }

    /** Closes the top window. */
    public void pop() {
        host().pop();
    }

    /** Closes the windows above the one of this class and window id, and that one too if includeTarget. */
    public void popTo(Class<?> targetFragmentClass, String windowId, boolean includeTargetFragment) {
        host().popTo(targetFragmentClass, windowId, includeTargetFragment);
    }
}
