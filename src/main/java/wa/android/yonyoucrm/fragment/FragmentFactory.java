/*
 * Builds a new Fragment for a menu function described by a FuncVO. createFragment stores the VO in
 * a field and then calls switchFragment, which reads it. A fixed set of function codes each select
 * a dedicated fragment. Any other code falls back to the function's URLs: an Html5Fragment when
 * the first URL starts with "h5+", otherwise a BlankFragment.
 */
package wa.android.yonyoucrm.fragment;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.commonform.data.UrlVO;
import wa.android.yonyoucrm.h5.fragment.Html5Fragment;

public class FragmentFactory {
    private Fragment mFrag;
    private FuncVO funcVO;

    public Fragment createFragment(FuncVO data) {
        this.funcVO = data;
        return switchFragment();
    }

    private Fragment switchFragment() {
        // The first two codes are compared ignoring case and the rest only by exact case, so
        // "ca34" matches here but "m01" would not reach NotificationFragment.
        if (funcVO.getCode().equalsIgnoreCase("CA34")) {
            mFrag = new VisitFragment();
        } else if (funcVO.getCode().equalsIgnoreCase("CA34-651")) {
            mFrag = new NewVisitFragment();
        } else if (funcVO.getCode().equals("M011")) {
            mFrag = new MessageGroupFragment();
        } else if (funcVO.getCode().equals("M01")) {
            mFrag = new NotificationFragment();
        } else if (funcVO.getCode().equals("M06")) {
            mFrag = new SalesOrderFragment();
        } else if (funcVO.getCode().equals("M03")) {
            mFrag = new SettingsFragment();
        } else {
            // Only the first URL is examined, so a function whose second URL starts with "h5+"
            // still gets a BlankFragment; a null or empty list also gives a BlankFragment.
            ArrayList<UrlVO> urlVOs = funcVO.getUrlVos();
            if (urlVOs != null && urlVOs.size() > 0) {
                UrlVO urlVO = urlVOs.get(0);
                if(urlVO.getUrl().trim().startsWith("h5+")) {
                    mFrag = new Html5Fragment();
                } else {
                    mFrag = new BlankFragment();
                }
            } else {
                mFrag = new BlankFragment();
            }

        }
        return mFrag;
    }

}
