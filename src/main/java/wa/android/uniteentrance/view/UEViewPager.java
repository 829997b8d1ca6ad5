/*
 * A ViewPager with only the Context and AttributeSet constructor, so it is built from XML layouts.
 */
package wa.android.uniteentrance.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class UEViewPager extends ViewPager {

	public UEViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
