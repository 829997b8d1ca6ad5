package wa.android.task.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

/**
 * Shows web content, and on every touch event it receives it asks the ScrollView given to
 * setParentView to stop intercepting, so the page's own scrolling gets the gesture.
 */
public class TaskDetailWebView extends WebView {
	
	private View parentView;

	public View getParentView() {
		return parentView;
	}

	public void setParentView(View parentView) {
		this.parentView = parentView;
	}
	
	public TaskDetailWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a ScrollView parent the request is skipped, and the touch still reaches the
		// WebView.
		try {
			((ScrollView) parentView).requestDisallowInterceptTouchEvent(true);
		} catch (Exception e) {
			// parent missing or not a ScrollView
		}
		return super.onTouchEvent(ev);
	}
}
