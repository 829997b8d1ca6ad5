/*
 * Feeds a pager of attachment detail pages from one attachment list held by reference. Each page
 * position maps to the list entry at the same index. That entry's id builds the page fragment, its
 * file name becomes the tab title and its URL becomes the indicator icon. No resource or
 * local-path icon is offered.
 */
package wa.android.transaction.adapter;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import wa.android.libs.viewpagerIndicator.base.IconPagerAdapter;
import wa.android.transaction.activity.AttachmentDetailFragment;
import wa.android.transaction.data.AttachmentListVO;
import wa.android.nc631.message.data.AttachmentVO;

public class AttachmentNavAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

    private final static String TAG = "NavClassifyAdapter";
    private AttachmentListVO attachmentlist = new AttachmentListVO();

    public AttachmentNavAdapter(FragmentManager fm, AttachmentListVO attachmentlist, Handler handler) {
        super(fm);
        this.attachmentlist = attachmentlist;
    }

    @Override
    public Fragment getItem(int position) {

        // The page count and every lookup read the same list, so the list must not shrink between
        // getCount and getItem, or this index goes out of range.
        return AttachmentDetailFragment.newInstance(attachmentlist.getAttachmentlist().get(position).getId());
    }

    @Override
    public int getCount() {
        return attachmentlist.getAttachmentlist().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return attachmentlist.getAttachmentlist().get(position).getFilename();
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
        return attachmentlist.getAttachmentlist().get(index).getUrl();
    }
}
