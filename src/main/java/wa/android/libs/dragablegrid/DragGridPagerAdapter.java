package wa.android.libs.dragablegrid;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages a DragGridViewAdapter into ViewPager pages of lines × oneLineItemCount cells, and builds
 * each page with OnePageContainner.createOnePager for its page index. getCount rounds up: with 2
 * lines of 3 and 14 items, 14/6 = 2 plus 1 for the remainder gives 3 pages. Both lines and
 * oneLineItemCount must be positive, or the division fails. getItemPosition returns POSITION_NONE,
 * so every notifyDataSetChanged destroys and rebuilds all pages; this lets DragGridView change
 * lines or column count in place.
 */
class DragGridPagerAdapter extends PagerAdapter {
    int lines = 1;
    int oneLineItemCount;
    DragGridViewAdapter adapter;
    Context context;
    OnGridItemClickListener listener;

    public DragGridPagerAdapter(Context context, int oneLineItemCount,
                                DragGridViewAdapter mAdapter, OnGridItemClickListener listener) {
        this.context = context;
        adapter = mAdapter;
        this.oneLineItemCount = oneLineItemCount;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        int allCounts = lines * oneLineItemCount;
        int size = adapter.getCount();
        return size / allCounts + (size % allCounts > 0 ? 1 : 0);
    }

    public void setLines(int lines) {
        if (this.lines != lines) {
            this.lines = lines;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        OnePageContainner page = OnePageContainner.createOnePager(context,
                lines, oneLineItemCount, adapter, position, listener);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }
}
