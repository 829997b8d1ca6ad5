/*
 * Hands all pull and paging behaviour to a PullRefreshHelper built in the constructor; the view
 * only forwards settings, scroll listeners and touches to it.
 */
package wa.android.libs.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that refreshes when pulled down from its top (onUpRefresh) and asks for more rows when
 * its last row comes into view (onDownRefresh). The owner ends either with onRefreshComplete.
 */
public class WALoadListView extends ListView {

	/** Pulled down from the top: reload the list (onUpRefresh); the last row is in view: load the
	 * next rows (onDownRefresh). */
	public interface OnRefreshListener extends PullRefreshHelper.Callback {
	}

	private PullRefreshHelper helper;

	public WALoadListView(Context context) {
		super(context);
		init();
	}

	public WALoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		helper = new PullRefreshHelper(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		helper.setCallback(listener);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// helper is still null while the helper's own constructor installs its listener, so that
		// call reaches the list itself. Later listeners go to the helper, which calls them, so its
		// paging listener is never replaced.
		if (helper == null) {
			super.setOnScrollListener(l);
		} else {
			helper.setUserScrollListener(l);
		}
	}

	public void onRefreshComplete() {
		helper.onRefreshComplete();
	}

	/** Whether reaching the last row loads more. */
	public void setCanLoad(boolean canLoad) {
		helper.setCanLoad(canLoad);
	}

	/** Whether a pull down from the top refreshes. */
	public void setCanDrag(boolean canDrag) {
		helper.setCanDrag(canDrag);
	}

	public void setCanPullUp(boolean canPullUp) {
		helper.setCanPullUp(canPullUp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A touch the pull uses never reaches the list's own scrolling.
		return helper.onTouchEvent(ev) || super.onTouchEvent(ev);
	}
}
