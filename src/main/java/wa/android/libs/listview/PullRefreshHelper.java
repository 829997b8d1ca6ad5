/*
 * Adds a header and a footer to a ListView and drives both from its own scroll listener and from
 * the touch events the list passes in. The refreshing and loading flags exclude each other, so at
 * most one request to the Callback is open at a time, and onRefreshComplete must be called to
 * clear either flag. Paging begins only after the first onRefreshComplete sets paged. endAsked
 * keeps repeated onScroll calls at the same row count from asking twice.
 */
package wa.android.libs.listview;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import wa.android.common.libs.R;

/**
 * The pull-to-refresh and load-more behaviour of the load lists: a header that a pull down from
 * the top of the list opens (released past its height it asks for a refresh), and a footer shown
 * while the next page loads: the last row in view asks for it once (until the list grows, is refreshed or
 * is scrolled away from its end) once a page has filled the list; setCanLoad(false) ends the asking.
 */
public class PullRefreshHelper {

	/** What the list asks its owner for. */
	public interface Callback {
		/** Pulled down from the top: reload the list. */
		void onUpRefresh();

		/** The last row is in view: load the next rows. */
		void onDownRefresh();
	}

	private final ListView list;
	private final View header;
	private final View footer;
	private final TextView headerState, headerInfo, footerState;
	private final ImageView headerArrow;
	private Callback callback;
	/**
	 * canLoad and canPullUp both gate startLoad; canDrag gates both pulls and startRefresh.
	 */
	private boolean canLoad = true, canDrag = true, canPullUp = true;
	private boolean refreshing, loading, pulling, paged;
	private float downY;
	private int headerHeight;
	/** The row count at which the end last asked for the next page; -1 while the end is not in view. */
	private int endAsked = -1;
	private AbsListView.OnScrollListener userScrollListener;

	public PullRefreshHelper(ListView list) {
		this.list = list;
		LayoutInflater inflater = LayoutInflater.from(list.getContext());
		header = inflater.inflate(R.layout.loadlistview_header, list, false);
		headerState = (TextView) header.findViewById(R.id.loadlistviewheader_stateTextView);
		headerInfo = (TextView) header.findViewById(R.id.loadlistviewheader_infoTextView);
		headerArrow = (ImageView) header.findViewById(R.id.loadlistviewheader_arrow);
		footer = inflater.inflate(R.layout.loadlistview_footer, list, false);
		footerState = (TextView) footer.findViewById(R.id.loadlistviewfooter_stateTextView);
		// Measured with unspecified specs to learn its natural height before any layout; keeping
		// it at 1 or more keeps the release threshold above zero.
		header.measure(0, 0);
		headerHeight = Math.max(header.getMeasuredHeight(), 1);
		// A negative top padding equal to its height hides the header above the list until a pull.
		setHeaderPadding(-headerHeight);
		headerState.setText(R.string.PullToRefresh);
		// Added as not selectable, so the header and footer never give item clicks.
		list.addHeaderView(header, null, false);
		list.addFooterView(footer, null, false);
		footer.setVisibility(View.GONE);
		// This listener stays the list's only one; a listener the list's owner sets is kept in
		// userScrollListener and called first.
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (userScrollListener != null) {
					userScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (userScrollListener != null) {
					userScrollListener.onScroll(view, first, visible, total);
				}
				// Counts the data rows only, leaving out the header and footer views.
				int rows = total - list.getHeaderViewsCount() - list.getFooterViewsCount();
				// Example: after a first page of 20 rows, reaching the end asks once and sets
				// endAsked to 20. Further scroll calls at 20 rows ask nothing, 40 rows ask again,
				// and scrolling away from the end resets endAsked, so coming back asks again.
				if (rows <= 0 || first + visible < total) {
					endAsked = -1;
				} else if (paged && rows != endAsked && startLoad()) { // a list no page filled (a local one) asks nothing
					endAsked = rows;
				}
			}
		});
	}

	private void setHeaderPadding(int top) {
		header.setPadding(header.getPaddingLeft(), top, header.getPaddingRight(), header.getPaddingBottom());
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setUserScrollListener(AbsListView.OnScrollListener l) {
		userScrollListener = l;
	}

	public void setCanLoad(boolean canLoad) {
		this.canLoad = canLoad;
		if (!canLoad) {
			footer.setVisibility(View.GONE);
		}
	}

	public void setCanDrag(boolean canDrag) {
		this.canDrag = canDrag;
	}

	public void setCanPullUp(boolean canPullUp) {
		this.canPullUp = canPullUp;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public boolean isLoading() {
		return loading;
	}

	/** Asks for the next page unless loading is off or a load or refresh runs; true when it asked. */
	boolean startLoad() {
		if (!canLoad || !canPullUp || loading || refreshing || callback == null) {
			return false;
		}
		// Set before calling back, so a scroll during onDownRefresh cannot ask a second time.
		loading = true;
		footer.setVisibility(View.VISIBLE);
		footerState.setText(R.string.Loading);
		callback.onDownRefresh();
		return true;
	}

	/** Starts a refresh as a pull past the header would. */
	public void startRefresh() {
		if (!canDrag || refreshing || loading || callback == null) {
			return;
		}
		refreshing = true;
		// Cleared so the end asks again after the reload, even when the row count comes back the
		// same.
		endAsked = -1;
		// Zero top padding shows the whole header while the refresh runs.
		setHeaderPadding(0);
		headerState.setText(R.string.Refreshing);
		headerArrow.clearAnimation();
		callback.onUpRefresh();
	}

	/** Ends a refresh or a load (a page came): the header closes, the footer hides. */
	public void onRefreshComplete() {
		if (refreshing) {
			// Only a finished refresh stamps the time; a finished load leaves the text as it was.
			headerInfo.setText(list.getContext().getString(R.string.LastRefresh) + ":"
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
		}
		refreshing = false;
		loading = false;
		pulling = false;
		// From the first completion on, reaching the end may ask for pages.
		paged = true;
		setHeaderPadding(-headerHeight);
		headerState.setText(R.string.PullToRefresh);
		footer.setVisibility(View.GONE);
	}

	/** Handles the pull; true when the event was used by it. */
	public boolean onTouchEvent(MotionEvent ev) {
		// During a refresh every touch goes straight to the list.
		if (!canDrag || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				pulling = false;
				return false;
			case MotionEvent.ACTION_MOVE:
				// Halving the finger distance makes the header trail the finger: with a 60 px
				// header, a 150 px move gives 75, a top padding of 15 and the release text.
				float dy = (ev.getY() - downY) / 2;
				// Only a downward pull while the first row is at the top opens the header; other
				// moves are left for the list to scroll.
				if (list.getFirstVisiblePosition() == 0 && dy > 0) {
					pulling = true;
					setHeaderPadding((int) dy - headerHeight);
					headerState.setText(dy >= headerHeight ? R.string.ReleaseToRefresh : R.string.PullToRefresh);
					return true;
				}
				return false;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A cancel counts as a release, so a cancelled pull past the threshold still
				// refreshes.
				if (pulling) {
					pulling = false;
					if ((ev.getY() - downY) / 2 >= headerHeight) {
						startRefresh();
					} else {
						setHeaderPadding(-headerHeight);
					}
					return true;
				}
				return false;
			default:
				return false;
		}
	}
}
