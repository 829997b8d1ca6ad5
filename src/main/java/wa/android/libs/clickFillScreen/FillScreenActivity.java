/*
 * Builds its screen in code rather than from a layout: a white ScrollView holding one black, 24sp,
 * selectable TextView, so long texts scroll and can be copied.
 */
package wa.android.libs.clickFillScreen;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows a text (the "checkText" extra) over the whole screen; a tap closes it.
 */
public class FillScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScrollView scroll = new ScrollView(this);
		scroll.setBackgroundColor(Color.WHITE);
		TextView text = new TextView(this);
		// Converts 24dp to pixels by the screen density; at density 2.0 the padding is 48 px on
		// each side.
		int pad = (int) (24 * getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
		text.setTextColor(Color.BLACK);
		text.setText(getIntent().getStringExtra("checkText"));
		text.setTextIsSelectable(true);
		scroll.addView(text);
		// Both the scroll view and the text finish the screen, so a tap on the text or on the
		// blank area around it closes it.
		scroll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(scroll);
	}
}
