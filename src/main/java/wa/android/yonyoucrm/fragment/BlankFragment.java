/*
 * Placeholder fragment whose view is a new empty FrameLayout. The public no-argument constructor
 * lets the framework re-create it when the fragment is restored.
 */
package wa.android.yonyoucrm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 没有对应页面的底部标签所用的空白页。
 */
public class BlankFragment extends Fragment {

    public BlankFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }
}
