/*
 * Turns finished vertical swipes on the list into calendar folding or refresh requests, and turns
 * idle scrolls that reach the last row into load-more requests. onTouchEvent compares the lift
 * point with the down point against touchSlop. onScrollStateChanged, which the constructor
 * registers on the list itself, checks the last visible row. Both paths share the refreshing flag,
 * so whichever request fires first blocks the other until the owner calls onRefreshComplete.
 */
package wa.android.crm.schedule.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

/**
 * The day list under the schedule calendar. Moving the list up folds the calendar to its week;
 * pulling it down at its top unfolds it. When allowed (setCanDrag / setCanLoad), a pull at the top
 * asks the listener to refresh (onUpRefresh) and reaching the end asks for more (onDownRefresh),
 * once each until onRefreshComplete().
 */
public class WALoadListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onUpRefresh();

		void onDownRefresh();
	}

	private OnRefreshListener onRefreshListener;
	private DateCalendarView calendarView;
	private Button todayBtn;
	private boolean canLoad = true;
	private boolean canDrag = true;
	private boolean refreshing = false;
	private float downY;
	private final int touchSlop;

	public WALoadListView(Context context) {
		this(context, null);
	}

	public WALoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// touchSlop is 20 dp in pixels; at density 2 a swipe must move more than 40 px before it
		// counts.
		touchSlop = (int) (20 * context.getResources().getDisplayMetrics().density);
		// The list listens to its own scroll states; another call to setOnScrollListener would
		// replace this one and stop load-more requests.
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setCalendarView(DateCalendarView calendarView) {
		this.calendarView = calendarView;
	}

	public void setTodayBtn(Button todayBtn) {
		this.todayBtn = todayBtn;
	}

	public void setCanLoad(boolean canLoad) {
		this.canLoad = canLoad;
	}

	public void setCanDrag(boolean canDrag) {
		this.canDrag = canDrag;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	private boolean atTop() {
		// At top means the first row is shown and its top edge is not scrolled above the list; an
		// empty list counts as at top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dy = ev.getY() - downY;
			// dy is negative for an upward swipe. Folding happens only when the calendar is not
			// already folded, and it also hides the today button.
			if (dy < -touchSlop && calendarView != null && !calendarView.isIshidingrow()) {
				calendarView.hideCalender();
				if (todayBtn != null) {
					todayBtn.setVisibility(View.INVISIBLE);
				}
			} else if (dy > touchSlop && atTop()) {
				if (calendarView != null && calendarView.isIshidingrow()) {
					calendarView.unhideCalender();
				} else if (canDrag && !refreshing && onRefreshListener != null) {
					refreshing = true;
					onRefreshListener.onUpRefresh();
				}
			}
			break;
		default:
			break;
		}
		// The event always reaches ListView afterwards, so normal scrolling and item clicks keep
		// working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && canLoad && !refreshing && onRefreshListener != null
				&& getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			refreshing = true;
			onRefreshListener.onDownRefresh();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
