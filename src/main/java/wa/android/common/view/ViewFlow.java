/*
 * Holds exactly one child at a time. setSelection asks the adapter for a new view, replaces the
 * previous child, then tells the indicator and the switch listener, in that order. Touches reach
 * the gesture detector both through interception and through onTouchEvent, and a mostly horizontal
 * fling moves the selection by one.
 */
package wa.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Shows the views of an adapter one at a time; a horizontal fling moves to the next or the
 * previous one, and the flow indicator is told of each switch.
 */
public class ViewFlow extends FrameLayout {

	/** Told when another view of the flow is shown. */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;

	private int current = 0;

	private FlowIndicator indicator;

	private ViewSwitchListener switchListener;

	private final GestureDetector detector;

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true makes onTouchEvent claim the down event, so this view keeps
				// receiving the move and up events that a fling needs.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				if (Math.abs(vx) > Math.abs(vy)) {
					// A negative vx is a leftward swipe, which shows the next view. setSelection
					// drops targets out of range, so the first and last views do not wrap.
					setSelection(vx < 0 ? current + 1 : current - 1);
					return true;
				}
				return false;
			}
		});
	}

	public void setAdapter(Adapter adapter, int initialPosition) {
		this.adapter = adapter;
		// Resetting to -1 keeps setSelection from skipping initialPosition when it equals the old
		// position, so the new adapter's view is always loaded when it is in range.
		current = -1;
		setSelection(initialPosition);
	}

	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		indicator = flowIndicator;
		// The indicator reads the current position right away, so attaching it after setAdapter
		// fills the right dot.
		indicator.setViewFlow(this);
	}

	public void setOnViewSwitchListener(ViewSwitchListener l) {
		switchListener = l;
	}

	public int getViewsCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	public int getSelectedItemPosition() {
		return current;
	}

	public View getSelectedView() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	public void setSelection(int position) {
		// With no adapter, or a position that is negative, too large or unchanged, nothing changes
		// and no one is notified.
		if (adapter == null || position < 0 || position >= adapter.getCount() || position == current) {
			return;
		}
		current = position;
		removeAllViews();
		View view = adapter.getView(position, null, this);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (indicator != null) {
			indicator.onSwitched(view, position);
		}
		if (switchListener != null) {
			switchListener.onSwitched(view, position);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		// Feeds the detector so that flings starting over a child are still seen, but returns
		// false so the child keeps getting its touches.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
