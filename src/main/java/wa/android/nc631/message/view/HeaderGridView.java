/*
 * Subclasses the other HeaderGridView only to give it this package's name. All three constructors
 * forward unchanged, so inflation from layout XML works with or without a style attribute.
 */
package wa.android.nc631.message.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A grid that shows all its rows inside a scrolling parent: it measures to its full height
 * (the home board's HeaderGridView, under the name the message layouts use).
 */
public class HeaderGridView extends wa.android.yonyoucrm.view.HeaderGridView {

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
