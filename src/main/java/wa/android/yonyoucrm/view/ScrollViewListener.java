/*
 * Callback given an EventListScrollView's new and previous scroll offsets.
 */
package wa.android.yonyoucrm.view;

public interface ScrollViewListener {
	void onScrollChanged(EventListScrollView scrollView, int x, int y, int oldx, int oldy);
}
