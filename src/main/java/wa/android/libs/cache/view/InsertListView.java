/*
 * Passes both constructors, including the one that takes an AttributeSet, through to the local
 * storage InsertListView, so layouts can inflate this class by name. All measuring comes from the
 * parent class.
 */
package wa.android.libs.cache.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The cache screen's list inside a scrolling page (the local storage's InsertListView: it takes
 * the height of all its rows). Both cache screens inflate the same group layout, whose list is
 * this class, so either screen's cast holds.
 */
public class InsertListView extends wa.android.localstorage.view.InsertListView {

	public InsertListView(Context context) {
		super(context);
	}

	public InsertListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
