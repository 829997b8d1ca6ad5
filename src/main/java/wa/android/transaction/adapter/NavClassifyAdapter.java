/*
 * Supplies a pager with one contact-list page per group, titled by the group's name and with no
 * icons. The factory used to build each page depends on the group's key and on whether the group's
 * name equals the localized nearly_check string.
 */
package wa.android.transaction.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import wa.android.app.transaction.R;
import wa.android.libs.viewpagerIndicator.base.IconPagerAdapter;
import wa.android.transaction.activity.PhoneBookListFragment;
import wa.android.transaction.data.GroupInfo;

public class NavClassifyAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

    private final static String TAG = "NavClassifyAdapter";
    private List<GroupInfo> classifyInfo = new ArrayList<GroupInfo>();
    private List<Integer> drawables = new ArrayList<Integer>();
    private Context context;
    private Handler handler;
    public NavClassifyAdapter(Context context,FragmentManager fm, List<GroupInfo> classifyInfo, Handler handler, List<Integer> drawables) {
        super(fm);
        this.classifyInfo = classifyInfo;
        this.handler = handler;
        this.drawables = drawables;
        this.context=context;
    }

    @Override
    public Fragment getItem(int position) {

        // A group with a non-null key whose name differs from the nearly_check string gets a page
        // built from that key. A null key, or that name, gets the keyless page. Both calls pass
        // false. The name must be non-null whenever the key is, because equals is called on it.
        return classifyInfo.get(position).getGroupkey()!=null && !classifyInfo.get(position).getGroupname().equals(context.getString(R.string.nearly_check)) ?PhoneBookListFragment.newInstance(classifyInfo.get(position).getGroupkey()==null?"default":classifyInfo.get(position).getGroupkey(),false):PhoneBookListFragment.newInstance(false);
    }

    @Override
    public int getCount() {
        return classifyInfo.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return classifyInfo.get(position).getGroupname();
    }

    @Override
    public int getIconResId(int index) {
        return 0;
    }

    @Override
    public String getIconPath(int index) {
        return null;
    }

    @Override
    public String getIconUrl(int index) {
        return null;
    }
}
