/*
 * Builds a horizontal row in code. The name takes the spare width through a weight of 1, the
 * right-aligned value sits after it and the arrow icon comes last. setValue fills only the two
 * texts, and the getters expose them so callers can restyle them.
 */
package wa.android.task.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.module.task.R;

/**
 * A detail row: a name, a value on the right and an arrow icon. Subclasses lay the row out
 * themselves by overriding init(), which the constructor calls once the fields below exist.
 */
public class TaskRow4ValueIcon extends LinearLayout {
	protected Context context;
	protected TextView nameTextView;
	protected TextView valueTextView;
	protected ImageView iconImageView;

	public TaskRow4ValueIcon(Context context) {
		super(context);
		this.context = context;
		// The icon exists before init() runs, so an overriding init() can use it; the two text
		// views are created inside init(), so an override that does not create them leaves them
		// null.
		iconImageView = new ImageView(context);
		init();
	}

	protected int dpToPx(int dp) {
		// Rounds to the nearest pixel: 15 dp at density 1.5 is 22.5, plus 0.5 gives 23 px.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	protected void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setMinimumHeight(dpToPx(48));
		setPadding(dpToPx(15), dpToPx(8), dpToPx(8), dpToPx(8));

		nameTextView = new TextView(context);
		nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		nameTextView.setTextColor(Color.parseColor("#333333"));
		// A width of 0 with weight 1 gives the name whatever the value and the icon leave, which
		// pushes both to the right edge.
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		nameParams.weight = 1;
		nameTextView.setLayoutParams(nameParams);

		valueTextView = new TextView(context);
		valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		valueTextView.setTextColor(Color.parseColor("#666666"));
		valueTextView.setGravity(Gravity.RIGHT);

		iconImageView.setImageResource(R.drawable.wadetail_row_array);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		iconParams.leftMargin = dpToPx(8);
		iconImageView.setLayoutParams(iconParams);

		// The order of addView sets the left-to-right order of the row.
		addView(nameTextView);
		addView(valueTextView);
		addView(iconImageView);
	}

	public void setValue(String name, String value) {
		nameTextView.setText(name);
		valueTextView.setText(value);
	}

	public TextView getNameTextView() {
		return nameTextView;
	}

	public TextView getValueTextView() {
		return valueTextView;
	}
}
