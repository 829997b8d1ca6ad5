/*
 * Stacks detail groups vertically in the order they are added. The view keeps no state of its own
 * beyond its children. Both add methods put a non-null group at the bottom and ignore null.
 */
package wa.android.libs.groupview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A detail panel: groups of rows, one under another.
 */
public class WAPanelView extends LinearLayout {

	public WAPanelView(Context context) {
		this(context, null);
	}

	public WAPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Adds a group under the groups added before. */
	public void addGroup(WAGroupView group) {
		if (group != null) {
			addView(group);
		}
	}

	/** Adds a group that may hold no rows (its views were added to it directly). */
	public void addGroupWithOutRow(WAGroupView group) {
		if (group != null) {
			addView(group);
		}
	}
}
