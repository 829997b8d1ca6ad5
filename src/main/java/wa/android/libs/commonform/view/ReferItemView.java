/*
 * Draws one tree node as a row with its name and, for nodes with children, a ">" mark, and passes
 * taps back to the TreeReferValuesActivity that built it: openNode for a node with children,
 * chooseNode for a leaf when the row was made selectable.
 */
package wa.android.libs.commonform.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.libs.commonform.activity.TreeReferValuesActivity;
import wa.android.libs.commonform.data.ChildNodeVO;

/**
 * One node of a tree reference. A node that has children opens them; a leaf can be chosen when
 * the level is selectable.
 */
public class ReferItemView extends LinearLayout implements View.OnClickListener {
	private final ChildNodeVO node;
	private final boolean selectable;
	private final TreeReferValuesActivity activity;

	public ReferItemView(Context context, ChildNodeVO node, boolean selectable, TreeReferValuesActivity activity) {
		super(context);
		this.node = node;
		this.selectable = selectable;
		this.activity = activity;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.WHITE);
		// 14 dp of padding on every side, turned into pixels; at density 2 this is 28 px.
		int pad = (int) (14 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		TextView name = new TextView(context);
		name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		// Dark text marks rows that a tap acts on; a leaf in a level that is not selectable is
		// grayed, and onClick ignores it.
		name.setTextColor(selectable || !node.isleafnode() ? Color.parseColor("#333333") : Color.parseColor("#999999"));
		name.setText(node.getName());
		addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		if (!node.isleafnode()) {
			TextView arrow = new TextView(context);
			arrow.setText(">");
			arrow.setTextColor(Color.parseColor("#999999"));
			addView(arrow);
		}
		setOnClickListener(this);
	}

	public ChildNodeVO getNode() {
		return node;
	}

	@Override
	public void onClick(View v) {
		// A node with children always opens, whatever selectable says.
		if (!node.isleafnode()) {
			activity.openNode(node);
		} else if (selectable) {
			activity.chooseNode(node);
		}
	}
}
