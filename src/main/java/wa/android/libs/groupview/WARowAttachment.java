/*
 * Builds a clickable horizontal row in code: a coloured badge naming the file type, then a title
 * that fills the remaining width. The type is cleaned up once, in the constructor; afterwards only
 * the title can change, through setTitle.
 */
package wa.android.libs.groupview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * A row for one attachment: a badge with its file type and the file's name.
 */
public class WARowAttachment extends LinearLayout {
	private final TextView typeView;
	private final TextView titleView;

	public WARowAttachment(Context context, String filetype) {
		super(context);
		WARowStyle style = new WARowStyle(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setPadding(style.getRowPaddingLeft(), style.getRowPaddingTop(), style.getRowPaddingRight(),
				style.getRowPaddingBottom());
		// Clickable so the whole row takes taps and shows press state; the click listener is set
		// by whoever owns the row.
		setClickable(true);

		typeView = new TextView(context);
		typeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
		typeView.setTextColor(Color.WHITE);
		typeView.setBackgroundColor(Color.parseColor("#2E99E5"));
		typeView.setPadding(style.getCommonPadding(), 0, style.getCommonPadding(), 0);
		// Null, surrounding blanks and one leading dot are removed: " .pdf " becomes "pdf", then
		// "PDF" below; an empty result shows "?".
		String type = filetype == null ? "" : filetype.trim();
		if (type.startsWith(".")) {
			type = type.substring(1);
		}
		// Locale.US keeps the upper-casing the same whatever the device's language is.
		typeView.setText(type.length() == 0 ? "?" : type.toUpperCase(Locale.US));
		addView(typeView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getValueTextSize());
		titleView.setTextColor(Color.BLACK);
		titleView.setPadding(style.getNamePaddingLeft(), 0, 0, 0);
		addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
	}

	/** The attachment's file name. */
	public void setTitle(String title) {
		titleView.setText(title);
	}
}
