/*
 * Tab indicator that binds to a ViewPager through the base TabPageIndicator; every override here
 * only forwards to the superclass, so binding, page selection and listener handling behave exactly
 * as in the base class. The two constructors cover creation from code and inflation from an XML
 * layout.
 */
package wa.android.libs.viewpagerIndicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import wa.android.libs.viewpagerIndicator.base.TabPageIndicator;

public class WATabPageIndicator extends TabPageIndicator {

	private static final String TAG = "WATabPageIndicator";

	public WATabPageIndicator(Context context) {
		super(context);
	}

	public WATabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setViewPager(ViewPager view) {
		super.setViewPager(view);
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		super.setViewPager(view, initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		super.setOnPageChangeListener(listener);
	}
}
