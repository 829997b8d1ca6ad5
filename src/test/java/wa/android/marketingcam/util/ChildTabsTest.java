package wa.android.marketingcam.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wa.android.marketingcam.util.magicindicatorUtil.MagicIndicator;
import wa.android.marketingcam.util.magicindicatorUtil.ViewPagerHelper;
import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.CommonNavigator;
import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.abs.IPagerIndicator;
import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.abs.IPagerTitleView;
import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.indicators.LinePagerIndicator;
import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.titles.SimplePagerTitleView;

/** The child tabs of the campaign editor (MarketEditNextActivity): titles, line and pager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChildTabsTest {
	private static final int NORMAL = Color.parseColor("#666666");
	private static final int SELECTED = Color.parseColor("#33aaff");

	private static CustomViewPager pager(Context context) {
		CustomViewPager pager = new CustomViewPager(context);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = new View(container.getContext());
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		return pager;
	}

	@Test
	public void theSelectedPagesTitleTakesTheSelectedColourAndTheLineFollowsThePager() {
		Context context = RuntimeEnvironment.getApplication();
		final CustomViewPager pager = pager(context);
		MagicIndicator indicator = new MagicIndicator(context);
		final CommonNavigator navigator = new CommonNavigator(context);
		navigator.setAdjustMode(true);
		final LinePagerIndicator[] line = new LinePagerIndicator[1];
		navigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public IPagerTitleView getTitleView(Context c, int index) {
				SimplePagerTitleView title = new ColorTransitionPagerTitleView(c);
				title.setNormalColor(NORMAL);
				title.setSelectedColor(SELECTED);
				title.setText("tab" + index);
				return title;
			}

			@Override
			public IPagerIndicator getIndicator(Context c) {
				line[0] = new LinePagerIndicator(c);
				line[0].setMode(LinePagerIndicator.MODE_MATCH_EDGE);
				line[0].setColors(SELECTED);
				return line[0];
			}
		});
		indicator.setNavigator(navigator);
		ViewPagerHelper.bind(indicator, pager);
		indicator.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
		indicator.layout(0, 0, 300, 40);

		pager.setCurrentItem(2, false);
		assertEquals(SELECTED, ((SimplePagerTitleView) navigator.getPagerTitleView(2)).getCurrentTextColor());
		assertEquals(NORMAL, ((SimplePagerTitleView) navigator.getPagerTitleView(0)).getCurrentTextColor());

		// half way from tab 0 to tab 1 the line sits between them
		indicator.onPageScrolled(0, 0.5f, 50);
		assertEquals(50f, line[0].getLineRect().left, 0.5f);
		assertEquals(150f, line[0].getLineRect().right, 0.5f);
	}

	@Test
	public void aLockedPagerIgnoresSwipes() {
		CustomViewPager pager = pager(RuntimeEnvironment.getApplication());
		pager.setScanScroll(false);
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0);
		assertFalse(pager.onInterceptTouchEvent(down));
		assertFalse(pager.onTouchEvent(down));
	}
}
