/*
 * Builds the title row and the indicator from an adapter, then keeps them in step with pager
 * events. init rebuilds the whole view tree when the adapter is set, reports a change, or the
 * navigator is attached. onLayout then reads each title's bounds into a list that is shared with
 * the indicator. Page events move the selection and blend the two titles on either side of the
 * scroll position. Outside adjust mode they also scroll the row so the selected title is centred.
 */
package wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import wa.android.marketingcam.util.magicindicatorUtil.ScrollState;
import wa.android.marketingcam.util.magicindicatorUtil.abs.IPagerNavigator;
import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.abs.IPagerIndicator;
import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.abs.IPagerTitleView;
import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.model.PositionData;

/**
 * A row of titles with an indicator under them. In adjust mode the titles share the width
 * equally; otherwise each takes its own width and the row scrolls to keep the selected title in
 * view. While the pager scrolls, the title being left and the one being entered get the share of
 * the way (for colour changes) and the indicator follows.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
	private CommonNavigatorAdapter mAdapter;
	private boolean mAdjustMode;
	private HorizontalScrollView mScrollView;
	private LinearLayout mTitleContainer;
	private FrameLayout mIndicatorContainer;
	private IPagerIndicator mIndicator;
	/**
	 * The same list object is cleared and refilled, never replaced, so the indicator holding it
	 * sees it empty between init and the next layout.
	 */
	private final List<PositionData> mPositionDataList = new ArrayList<PositionData>();
	/**
	 * Kept across rebuilds, where init clamps it into range; otherwise it changes only in
	 * onPageSelected.
	 */
	private int mSelected = 0;
	/**
	 * onLayout recentres the row only while this is idle, so a layout during a swipe does not
	 * start a smooth scroll.
	 */
	private int mScrollState = ScrollState.SCROLL_STATE_IDLE;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Any notifyDataSetChanged on the adapter rebuilds every title and the indicator from
			// scratch.
			init();
		}
	};

	public CommonNavigator(Context context) {
		super(context);
	}

	public boolean isAdjustMode() {
		return mAdjustMode;
	}

	public void setAdjustMode(boolean adjustMode) {
		mAdjustMode = adjustMode;
	}

	public CommonNavigatorAdapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(CommonNavigatorAdapter adapter) {
		// Setting the same adapter again is ignored, so it is not registered twice and the views
		// are not rebuilt.
		if (mAdapter == adapter) {
			return;
		}
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Runs even for a null adapter; init then only clears the views.
		init();
	}

	private void init() {
		// Old views and bounds are discarded first; with no adapter nothing new is built.
		removeAllViews();
		mPositionDataList.clear();
		if (mAdapter == null) {
			return;
		}
		Context context = getContext();
		mTitleContainer = new LinearLayout(context);
		mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
		mIndicatorContainer = new FrameLayout(context);
		// The indicator container is added before the titles, so the indicator is drawn underneath
		// them.
		FrameLayout content = new FrameLayout(context);
		content.addView(mIndicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// In adjust mode the row fills the width so the weighted titles can split it; otherwise it
		// wraps its titles and may be wider than the navigator.
		content.addView(mTitleContainer, new LayoutParams(mAdjustMode ? ViewGroup.LayoutParams.MATCH_PARENT
				: ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (mAdjustMode) {
			mScrollView = null;
			addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			// Only the non-adjust layout scrolls. mScrollView stays null in adjust mode, and
			// scrollToSelected does nothing in that case.
			mScrollView = new HorizontalScrollView(context);
			mScrollView.setHorizontalScrollBarEnabled(false);
			mScrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			addView(mScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			IPagerTitleView title = mAdapter.getTitleView(context, i);
			// A title that is not a View is dropped, so the row can hold fewer children than
			// getCount returns.
			if (title instanceof View) {
				// A width of 0 with weight 1 gives every title an equal share in adjust mode.
				LinearLayout.LayoutParams lp = mAdjustMode
						? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
						: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
				mTitleContainer.addView((View) title, lp);
			}
		}
		mIndicator = mAdapter.getIndicator(context);
		if (mIndicator instanceof View) {
			mIndicatorContainer.addView((View) mIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Keeps the old selection when the new data has enough titles. A selection of 5 with 3
		// titles becomes 2; with 0 titles, max(0, -1) makes it 0.
		mSelected = Math.min(mSelected, Math.max(0, count - 1));
		markSelected();
	}

	/** The title views in order. */
	public IPagerTitleView getPagerTitleView(int index) {
		if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) {
			return null;
		}
		// The cast is unchecked; every child that init adds is an IPagerTitleView.
		return (IPagerTitleView) mTitleContainer.getChildAt(index);
	}

	/**
	 * Every title gets exactly one call, onSelected for mSelected and onDeselected for the rest,
	 * so a title left mid-blend by onLeave or onEnter gets a definite state.
	 */
	private void markSelected() {
		if (mTitleContainer == null) {
			return;
		}
		int count = mTitleContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
			if (i == mSelected) {
				title.onSelected(i, count);
			} else {
				title.onDeselected(i, count);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Child bounds exist only after layout, so the position list is rebuilt here rather than
		// in init.
		if (mAdapter == null || mTitleContainer == null) {
			return;
		}
		mPositionDataList.clear();
		for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
			View v = mTitleContainer.getChildAt(i);
			PositionData data = new PositionData();
			data.mLeft = v.getLeft();
			data.mTop = v.getTop();
			data.mRight = v.getRight();
			data.mBottom = v.getBottom();
			// Titles that can measure their text supply its bounds; the others use the whole title
			// box, which makes MODE_WRAP_CONTENT draw the same as MODE_MATCH_EDGE for them.
			if (v instanceof IMeasurablePagerTitleView) {
				IMeasurablePagerTitleView m = (IMeasurablePagerTitleView) v;
				data.mContentLeft = m.getContentLeft();
				data.mContentTop = m.getContentTop();
				data.mContentRight = m.getContentRight();
				data.mContentBottom = m.getContentBottom();
			} else {
				data.mContentLeft = data.mLeft;
				data.mContentTop = data.mTop;
				data.mContentRight = data.mRight;
				data.mContentBottom = data.mBottom;
			}
			mPositionDataList.add(data);
		}
		if (mIndicator != null) {
			mIndicator.onPositionDataProvide(mPositionDataList);
			// Places the indicator on the selected title with zero offset, now that it has
			// positions to work from.
			mIndicator.onPageScrolled(mSelected, 0, 0);
		}
		if (mScrollState == ScrollState.SCROLL_STATE_IDLE) {
			scrollToSelected();
		}
	}

	private void scrollToSelected() {
		// Returns in adjust mode, and before the first layout while the list is still empty.
		if (mScrollView == null || mSelected >= mPositionDataList.size()) {
			return;
		}
		PositionData d = mPositionDataList.get(mSelected);
		// Centres the title: a title spanning 300 to 500 in a 400-wide view has centre 400, giving
		// scroll x 200. HorizontalScrollView clamps negative or too large values to its range.
		mScrollView.smoothScrollTo(d.horizontalCenter() - mScrollView.getWidth() / 2, 0);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mAdapter == null || mTitleContainer == null) {
			return;
		}
		if (mIndicator != null) {
			mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
		int count = mTitleContainer.getChildCount();
		// positionOffset is the fraction of the way toward page position+1, so 0 means the pager
		// rests on a page. For example, a third of the way from page 1 to 2 tells title 1 it is
		// leaving by 0.33 and title 2 it is entering by 0.33. The last title has no next title, so
		// it is skipped.
		if (positionOffset > 0 && position + 1 < count) {
			// The direction flag is passed as true whichever way the user swipes.
			getPagerTitleView(position).onLeave(position, count, positionOffset, true);
			getPagerTitleView(position + 1).onEnter(position + 1, count, positionOffset, true);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Stored before markSelected, which reads it.
		mSelected = position;
		markSelected();
		if (mIndicator != null) {
			mIndicator.onPageSelected(position);
		}
		scrollToSelected();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
		if (mIndicator != null) {
			mIndicator.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		if (mAdapter != null) {
			// Goes through the adapter so every registered observer reacts, this navigator
			// included through mObserver; with no adapter nothing happens.
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttachToMagicIndicator() {
		// setAdjustMode takes effect only at the next init, such as this attach, a data change or
		// a new adapter.
		init();
	}

	@Override
	public void onDetachFromMagicIndicator() {
	}
}
