/*
 * Touch listener that turns single-finger drags into pan changes. ACTION_DOWN remembers the
 * position, and each move shifts the pan by the finger's travel as a fraction of the view, divided
 * by the zoom, then notifies observers so the view redraws. It needs setZoomState first; without a
 * state it ignores all touches.
 */
package wa.android.task.view.zoomimageview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Drags a zoomed picture: moves its pan in the ImageZoomState. While the picture is zoomed in, the
 * parent (a pager) does not take the drag.
 */
public class SimpleImageZoomListener implements View.OnTouchListener {
	private ImageZoomState mState;
	private ViewGroup mParentView;
	private float mX;
	private float mY;

	public void setZoomState(ImageZoomState state) {
		mState = state;
	}

	public void setParentView(ViewGroup parent) {
		mParentView = parent;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mState == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mX = x;
			mY = y;
			if (mParentView != null) {
				mParentView.requestDisallowInterceptTouchEvent(mState.getmZoom() > 1f);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag to the right across the full view width at zoom 2 lowers panX by 0.5, so the
			// picture follows the finger.
			float dx = (x - mX) / v.getWidth();
			float dy = (y - mY) / v.getHeight();
			mState.setPan(mState.getmPanX() - dx / mState.getmZoom(), mState.getmPanY() - dy / mState.getmZoom());
			mState.notifyObservers();
			mX = x;
			mY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mParentView != null) {
				mParentView.requestDisallowInterceptTouchEvent(false);
			}
			// A tap without a drag still reaches the view's click listener.
			v.performClick();
			break;
		default:
			break;
		}
		// Every event is consumed once a state is set, so the view's own touch handling does not
		// run.
		return true;
	}
}
