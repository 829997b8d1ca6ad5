/*
 * ViewPager that catches IllegalArgumentException from its own touch handling instead of letting
 * it escape.
 */
package wa.android.task.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager of zoomable pictures. A multi-touch zoom on a page can make the pager's own drag
 * tracking fail with an IllegalArgumentException; such events are then left to the page.
 */
public class ImageViewPager extends ViewPager {

	public ImageViewPager(Context context) {
		super(context);
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			// When the exception is caught the event is reported as not intercepted, so it goes on
			// to the child page.
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			// Returning false reports the event as unhandled, so a failed drag ends quietly
			// instead of ending the app.
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
