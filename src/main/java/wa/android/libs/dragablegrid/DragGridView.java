/*
 * Hosts a ViewPager of grid pages, a row of PagerDots and a ShortcutBar pinned to the bottom, all
 * fed by one DragGridViewAdapter. setAdapter builds the pager adapter, pads the data with blank
 * items up to whole pages and measures one item to get the row height. onMeasure then works out
 * how many rows fit, pads the data again and resizes the pager. A DataSetObserver routes adapter
 * changes to dataSetChanged, which refreshes the pager, the dots and the bar together. Item clicks
 * are forwarded to the client listener, and page changes move the current dot.
 */
package wa.android.libs.dragablegrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;

@SuppressLint("NewApi")
public class DragGridView extends RelativeLayout implements
        OnGridItemClickListener, ViewPager.OnPageChangeListener {

    /**
     * These ids exist so the RelativeLayout BELOW and ABOVE rules below can refer to the views.
     */
    public static final int VIEW_ID_PAGER = 1;
    public static final int VIEW_ID_DOTS = 2;
    public static final int VIEW_ID_SHORTCUTBAR = 3;
    /**
     * Sentinel for setLineHeight that switches row height back to measuring an item.
     */
    public static final int HEIGHT_AUTO_FIT = -1;

    private ViewPager pager;
    private PagerDots pagerDots;
    private ShortcutBar shortcutBar;

    private boolean heightAutoFit = true;
    private int oneLineHeight = HEIGHT_AUTO_FIT;
    private int oneLineCount = 3;
    private DragGridViewAdapter mAdapter;
    private DragGridPagerAdapter pagerAdapter;
    private DataSetObserver mObserver;
    private OnGridItemClickListener onMenuItemClick;
    /**
     * Set by onDragEvent and cleared by setAdapter; clients read and reset it through the
     * accessors.
     */
    private boolean hasBeginDrag = false;

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        pager = new ViewPager(getContext());
        pager.setId(VIEW_ID_PAGER);
        // Keeps up to 3 pages on each side of the current one attached.
        pager.setOffscreenPageLimit(3);
        LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pager.setLayoutParams(p);
        // For each ACTION_DRAG_LOCATION, this uses reflection to overwrite DragEvent's private
        // mAction with ACTION_DRAG_STARTED and sends the event back through the pager to its
        // children. If the field cannot be reached, the error is printed and nothing is re-sent.
        // Returning false leaves the event unconsumed.
        pager.setOnDragListener(new OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent e) {

                if (e.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
                    try {
                        // 分发到子View
                        Field field = DragEvent.class.getDeclaredField("mAction");
                        field.setAccessible(true);
                        field.setInt(e, DragEvent.ACTION_DRAG_STARTED);
                        v.dispatchDragEvent(e);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return false;
            }

        });
        addView(pager);
        pager.setOnPageChangeListener(this);

        shortcutBar = new ShortcutBar(getContext(), this);
        shortcutBar.setId(VIEW_ID_SHORTCUTBAR);
        LayoutParams bar_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bar_p.addRule(ALIGN_PARENT_BOTTOM);
        addView(shortcutBar, bar_p);

        pagerDots = new PagerDots(getContext());
        pagerDots.setId(VIEW_ID_DOTS);
        LayoutParams dots_p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dots_p.addRule(CENTER_HORIZONTAL);
        // Keeps the dots centred in the gap between the pager and the shortcut bar.
        dots_p.addRule(BELOW, VIEW_ID_PAGER);
        dots_p.addRule(ABOVE, VIEW_ID_SHORTCUTBAR);
        addView(pagerDots, dots_p);
    }

    public void setAdapter(DragGridViewAdapter adapter) {
        // The observer is detached from the old adapter first, so that adapter's changes stop
        // refreshing this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        this.mAdapter = adapter;

        if (mAdapter != null) {
            hasBeginDrag = false;
            if (mObserver == null) {
                mObserver = new DragGridDataSetObserver();
            }
            mAdapter.registerDataSetObserver(mObserver);
            // The pager adapter is built before padding because the page count comes from it. For
            // example, with lines still 1, 3 per row and 7 items, that is 3 pages, padded to 9
            // items.
            pagerAdapter = new DragGridPagerAdapter(getContext(), oneLineCount,
                    mAdapter, this);
            // 用空白项补齐最后一页
            mAdapter.addBlankItem(pagerAdapter.getCount(), pagerAdapter.lines
                    * oneLineCount);
            pager.setAdapter(pagerAdapter);
            pagerDots.setAdapter(mAdapter);
            pagerDots.setDotsNum(pagerAdapter.getCount());
            shortcutBar.setAdapter(mAdapter);
            if (heightAutoFit) {
                autoMeasureHeight();
            }
        } else {
            pager.setAdapter(null);
        }

        // Refreshes the dots and the bar even when an adapter replaces an existing one.
        dataSetChanged();
    }

    /**
     * Uses the height of the first non-blank item as the row height. If every item is blank, the
     * last one is measured; with an empty adapter, getView receives null.
     */
    private void autoMeasureHeight() {
        // 找出在list中放到的控件，观察其高度，作为一行的高度
        MenuItemVO item = null;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            item = mAdapter.getItem(i);
            if (!item.isBlank()) {
                break;
            }
        }
        // 这里允许item.isBlank()==true,因为在设为可见前，应当调用填补空白位置的方法
        View itemView = mAdapter.getView(DragGridView.this, item);
        int meaSpe = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        itemView.measure(meaSpe, meaSpe);
        oneLineHeight = itemView.getMeasuredHeight();
    }

    void dataSetChanged() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            pagerDots.setDotsNum(pagerAdapter.getCount());
            shortcutBar.dataSetChanged();
        }
    }

    /**
     * Passing HEIGHT_AUTO_FIT stores -1 and turns the auto flag back on; measuring an item happens
     * only inside setAdapter.
     */
    public void setLineHeight(int height) {
        this.oneLineHeight = height;
        if (height == HEIGHT_AUTO_FIT) {
            heightAutoFit = true;
        } else {
            heightAutoFit = false;
        }
        this.requestLayout();
    }

    /**
     * The shortcut bar always gets the new count; the pager is rebuilt only when its count
     * actually changes.
     */
    public void setOneLineCount(int count) {
        this.oneLineCount = count;
        this.shortcutBar.setOneLineCount(count);
        if (pagerAdapter != null && pagerAdapter.oneLineItemCount != count) {
            pagerAdapter.oneLineItemCount = count;
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void setOnGridItemClickListener(OnGridItemClickListener l) {
        onMenuItemClick = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        if (mAdapter != null) {
            // 10dp is kept free for the dots, and one full row is kept for the shortcut bar.
            int moveDots = dpToPx(10, getContext());
            int pagerHeightAtMost = height - oneLineHeight - moveDots;
            // For example, height 600, row height 100 and 20px for the dots give (600-100-20)/100
            // = 4 rows. There is always at least 1 row, and oneLineHeight must be positive here.
            int lines = Math.max(1, pagerHeightAtMost / oneLineHeight);
            // This runs only when the row count changes: the data is padded to the new page size,
            // the pager is resized to rows × row height and pinned to the top, and the bar takes
            // one row's height.
            if (lines != pagerAdapter.lines) {
                pagerAdapter.setLines(lines);
                mAdapter.addBlankItem(pagerAdapter.getCount(), oneLineCount
                        * lines);
                LayoutParams pagerLayout = (LayoutParams) pager
                        .getLayoutParams();
                pagerLayout.width = width;
                pagerLayout.height = lines * oneLineHeight;
                pagerLayout.addRule(ALIGN_PARENT_TOP);
                dataSetChanged();
                LayoutParams schortcutP = (LayoutParams) shortcutBar
                        .getLayoutParams();
                schortcutP.height = oneLineHeight;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides the size from super with the default sizes taken from the specs.
        setMeasuredDimension(width, height);
    }

    public void setShortcutBarGone() {
        shortcutBar.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(MenuItemVO item) {
        if (onMenuItemClick != null) {
            onMenuItemClick.onItemClick(item);
        }
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        // Any drag event reaching this view marks that dragging has started.
        hasBeginDrag = true;
        return super.onDragEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        pagerDots.setNow(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Truncates rather than rounds; 10dp at density 1.5 gives 15.
     */
    static int dpToPx(int dp, Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float demision = dp * dm.density;
        return (int) demision;
    }

    /**
     * Both change and invalidation are handled the same way, with a full refresh.
     */
    class DragGridDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();

        }
    }

    public boolean isHasBeginDrag() {
        return hasBeginDrag;
    }

    public void setHasBeginDrag(boolean isHasBeginDrag) {
        this.hasBeginDrag = isHasBeginDrag;
    }
}
