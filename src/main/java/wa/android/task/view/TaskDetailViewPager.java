package wa.android.task.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pages content, and on every touch event it receives it asks the ScrollView given to
 * setParentView to stop intercepting, so horizontal swipes page instead of scrolling the parent.
 */
public class TaskDetailViewPager extends ViewPager {
	
	private View parentView;

	public View getParentView() {
		return parentView;
	}

	public void setParentView(View parentView) {
		this.parentView = parentView;
	}
	
	public TaskDetailViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A null or non-ScrollView parent throws here, and the touch is still handled.
		try {
			((ScrollView) parentView).requestDisallowInterceptTouchEvent(true);
		} catch (Exception e) {
			// parent missing or not a ScrollView
		}
		return super.onTouchEvent(ev);
	}
}
