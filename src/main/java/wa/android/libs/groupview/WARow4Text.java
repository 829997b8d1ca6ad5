/*
 * Shows a block of text under an optional title in a vertical row. The title stays hidden until
 * setValue receives a non-null title, and the text is rendered as HTML with tappable links.
 */
package wa.android.libs.groupview;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WARow4Text extends LinearLayout {
	private Context context;
	private TextView textTextView;
	private TextView titleTextView;

	public WARow4Text(Context context) {
		super(context);
		this.context = context;

		init();
	}

	private void init() {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		this.setPadding(0, 0, 0, 0);

		titleTextView = new TextView(context);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleTextView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		titleTextView.setPadding(30,24 ,30, 0);
		titleTextView.setVisibility(GONE);

		textTextView = new TextView(context);
		textTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textTextView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		textTextView.setPadding(30, 16, 30, 24);
		// Reserves at least six lines of height even for short text; setTextMaxLines can cap the
		// other end.
		textTextView.setMinLines(6);
		
		addView(titleTextView);
		addView(textTextView);
	}

	public void setTextMaxLines(int maxLines) {
		textTextView.setMaxLines(maxLines);
	}

	public void setValue(String title, String text) {
		// A null title or text leaves that view unchanged, so earlier values remain.
		if (title != null) {
			titleTextView.setVisibility(VISIBLE);
			titleTextView.setText(title);
		}
		if (text != null) {
			// Newlines become br tags first because HTML parsing would otherwise collapse them
			// into spaces.
			Spanned messageText = Html.fromHtml(text.replace("\n", "<br />"));
			textTextView.setText(messageText);
			// Without this, links in the parsed HTML would not respond to taps.
			textTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

}
