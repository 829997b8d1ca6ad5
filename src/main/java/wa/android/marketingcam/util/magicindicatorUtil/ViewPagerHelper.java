/*
 * Registers one listener on the pager that relays every scroll, selection and scroll-state event
 * to the indicator unchanged.
 */
package wa.android.marketingcam.util.magicindicatorUtil;

import android.support.v4.view.ViewPager;

/**
 * Joins a MagicIndicator to a ViewPager: the pager's page events drive the indicator.
 */
public class ViewPagerHelper {

	public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
		// This adds a listener rather than replacing one, so binding the same pair twice relays
		// every event twice.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				magicIndicator.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				magicIndicator.onPageScrollStateChanged(state);
			}
		});
	}
}
