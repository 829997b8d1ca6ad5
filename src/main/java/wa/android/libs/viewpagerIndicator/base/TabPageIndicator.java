/*
 * Keeps one TextView tab per adapter page in a horizontally scrolling LinearLayout, and stays in
 * step with the pager by registering itself as the pager's page-change listener. setViewPager
 * binds the pager and builds the tabs; notifyDataSetChanged rebuilds them; setCurrentItem moves
 * the pager, recolours the tabs and scrolls the chosen one to the centre. Every page event is then
 * forwarded to at most one outer listener. A pager must be bound before notifyDataSetChanged or
 * setCurrentItem is called.
 */
package wa.android.libs.viewpagerIndicator.base;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager: one tab a page, titled by the adapter's page title (with the
 * page's icon when the adapter is an IconPagerAdapter). Tapping a tab shows its page; the tab of
 * the shown page is marked and scrolled into view.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
	/**
	 * Holds the tabs in page order, so a child's index is its page index.
	 */
	private final LinearLayout tabs;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;
	/**
	 * The last page passed to setCurrentItem; it is kept across rebuilds and clamped when the page
	 * count shrinks.
	 */
	private int selected;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		tabs.setOrientation(LinearLayout.HORIZONTAL);
		// WRAP_CONTENT width lets the row grow wider than the view, which is what makes it scroll.
		addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again does nothing, so the listener is never added twice.
		if (pager == view) {
			return;
		}
		if (pager != null) {
			pager.removeOnPageChangeListener(this);
		}
		// A pager without an adapter is refused, because notifyDataSetChanged reads the adapter at
		// once.
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		pager = view;
		pager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		tabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		// One tab per page; a null title shows as empty text.
		for (int i = 0; i < adapter.getCount(); i++) {
			final int page = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, pad / 2, pad, pad / 2);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
			// An icon id of 0 means no icon; any other id is drawn above the title.
			if (adapter instanceof IconPagerAdapter && ((IconPagerAdapter) adapter).getIconResId(i) != 0) {
				tab.setCompoundDrawablesWithIntrinsicBounds(0, ((IconPagerAdapter) adapter).getIconResId(i), 0, 0);
			}
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap only moves the pager; the tabs are marked when the pager reports the
					// change through onPageSelected.
					pager.setCurrentItem(page);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// Clamps a stale selection after pages are removed: with selected 4 and 2 pages left it
		// becomes 1, and with no pages it becomes 0.
		if (selected >= adapter.getCount()) {
			selected = Math.max(0, adapter.getCount() - 1);
		}
		setCurrentItem(selected);
	}

	@Override
	public void setCurrentItem(int item) {
		if (pager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		// selected is stored before the pager moves, so when the pager reports the change back the
		// position already equals selected.
		selected = item;
		pager.setCurrentItem(item);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			boolean on = i == item;
			tab.setSelected(on);
			// Only the tab at item gets the marked colour; all others get the plain colour, so a
			// single tab is marked at a time.
			tab.setTextColor(on ? Color.parseColor("#1E88E5") : Color.parseColor("#666666"));
			if (on) {
				final View shown = tab;
				// The scroll is posted so it runs after layout, when the tab's left and width are
				// known. It centres the tab: a 100 px tab at left 400 in a 300 px view scrolls to
				// 400 - (300 - 100) / 2 = 300.
				post(new Runnable() {
					@Override
					public void run() {
						smoothScrollTo(shown.getLeft() - (getWidth() - shown.getWidth()) / 2, 0);
					}
				});
			}
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// Only one outer listener is kept; a new call replaces it, and null stops forwarding.
		this.listener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The tabs are resynced only when the page differs from selected or its tab is not yet
		// marked.
		if (position != selected || !tabs.getChildAt(position).isSelected()) {
			setCurrentItem(position);
		}
		// The outer listener hears each selection after the tabs are updated.
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
