/*
 * Supplies one PhoneBookListFragment page per classification to a pager, titled by the
 * classification name and given an icon from a parallel list of drawable ids.
 */
package wa.android.Contacts.adapter;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import wa.android.Contacts.activity.PhoneBookListFragment;
import wa.android.Contacts.data.ClassifyInfoVO;
import wa.android.libs.viewpagerIndicator.base.IconPagerAdapter;

public class NavClassifyAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

    private static final String TAG="NavClassifyAdapter";

    /**
     * Parallel to drawables: page i uses classifyInfo entry i and drawables entry i, so drawables
     * needs at least as many entries.
     */
    private List<ClassifyInfoVO> classifyInfo = new ArrayList<ClassifyInfoVO>();
    private Handler handler;
    private List<Integer> drawables=new ArrayList<>();

    public NavClassifyAdapter(FragmentManager fm, List<ClassifyInfoVO> classifyInfo, Handler handler,List<Integer> drawables) {
        super(fm);
        this.classifyInfo = classifyInfo;
        this.handler = handler;
        this.drawables=drawables;
    }

    /**
     * Two page names get fixed lists: "最近查看" maps to newInstance(false, 1) and "我的收藏" to
     * newInstance(false, 2), while every other classification passes its parameter list.
     */
    @Override
    public Fragment getItem(int position) {
        Log.d(TAG,"getItem");
        return (((!classifyInfo.get(position).getClassifyname().equals("我的收藏"))&&(!classifyInfo.get(position).getClassifyname().equals("最近查看")))?
                PhoneBookListFragment.newInstance(classifyInfo.get(position).getClassifyparamlist(),false) :
                (classifyInfo.get(position).getClassifyname().equals("最近查看")?PhoneBookListFragment.newInstance(false,1):PhoneBookListFragment.newInstance(false,2)));
    }

    /**
     * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
     * replaced classification list is shown at once.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return classifyInfo.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return classifyInfo.get(position).getClassifyname();
    }

    @Override
    public int getIconResId(int index) {
        return drawables.get(index);
    }

    public List<Integer> getDrawables() {
        return drawables;
    }

    /**
     * The old list is emptied before the reference is swapped, which also empties the list object
     * handed in by the constructor or an earlier call.
     */
    public void setDrawables(List<Integer> drawables) {
        this.drawables.clear();
        this.drawables = drawables;
    }

    /**
     * Icons come only from resource ids; no path or URL is given.
     */
    @Override
    public String getIconPath(int index) {
        return null;
    }

    @Override
    public String getIconUrl(int index) {
        return null;
    }
}
