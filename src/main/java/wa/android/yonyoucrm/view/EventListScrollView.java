/*
 * HorizontalScrollView that forwards every scroll position change to one optional
 * ScrollViewListener.
 */
package wa.android.yonyoucrm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动的按钮条，滚动时通知 ScrollViewListener。
 */
public class EventListScrollView extends HorizontalScrollView {

    private ScrollViewListener scrollViewListener;

    public EventListScrollView(Context context) {
        super(context);
    }

    public EventListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventListScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        // Only one listener is kept: a new call replaces it, and null stops notifications.
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The super call runs first, so the view's own scroll handling is done before the listener
        // receives the new and old positions.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
