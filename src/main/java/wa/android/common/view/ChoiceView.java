/*
 * A single-choice list row that shows the system radio drawable as its check mark, with equal
 * padding on all four sides.
 */
package wa.android.common.view;

import android.content.Context;
import android.widget.CheckedTextView;

/**
 * A row of a single-choice list: its text and a radio mark that follows the list's checked item.
 */
public class ChoiceView extends CheckedTextView {

	public ChoiceView(Context context) {
		super(context);
		setCheckMarkDrawable(android.R.drawable.btn_radio);
		// 12 dp converted to pixels, e.g. 24 px at density 2.0.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
	}
}
