/*
 * Keeps one TextView per title, each an equal share of the width, and draws the underline in
 * dispatchDraw at translationX, one tab wide. The indicator adds no listener to the pager, so it
 * moves only when the owner calls scroll while the pager scrolls and generateTitleView when a page
 * is selected. setTitles must come first, since it builds the title views and keeps the pager that
 * title taps turn.
 */
package wa.android.libs.commonform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles over a ViewPager: an underline follows the pager while it scrolls, the
 * selected title is highlighted and tapping a title turns the pager to that page.
 */
public class SimpleViewPagerIndicator extends LinearLayout {
	private static final int COLOR_NORMAL = Color.parseColor("#666666");
	private static final int COLOR_SELECTED = Color.parseColor("#1E88E5");

	private final Paint paint = new Paint();
	private final int lineHeight;
	private String[] titles = new String[0];
	private ViewPager viewPager;
	private float translationX;
	private int selected;

	public SimpleViewPagerIndicator(Context context) {
		this(context, null);
	}

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		paint.setColor(COLOR_SELECTED);
		// The underline is 2 dp high; each title's top and bottom padding is five times this, 10
		// dp.
		lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
	}

	public void setTitles(String[] titles, ViewPager viewPager) {
		this.viewPager = viewPager;
		this.titles = titles;
		removeAllViews();
		for (int i = 0; i < titles.length; i++) {
			TextView tv = new TextView(getContext());
			tv.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			int pad = lineHeight * 5;
			tv.setPadding(0, pad, 0, pad);
			final int index = i;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap before a pager is given, or after null was given, does nothing.
					if (SimpleViewPagerIndicator.this.viewPager != null) {
						SimpleViewPagerIndicator.this.viewPager.setCurrentItem(index);
					}
				}
			});
			addView(tv);
		}
		updateTitles(titles);
		// With no pager the first title is highlighted.
		generateTitleView(viewPager != null ? viewPager.getCurrentItem() : 0);
	}

	/** Refreshes the title texts after the caller changed them in its array. */
	public void updateTitles(String[] titles) {
		this.titles = titles;
		// Only as many titles as there are title views are shown, but the underline width still
		// comes from the length of the array kept here.
		for (int i = 0; i < getChildCount() && i < titles.length; i++) {
			((TextView) getChildAt(i)).setText(titles[i]);
		}
	}

	/** Moves the underline to the page at position plus the scrolled fraction of the next one. */
	public void scroll(int position, float offset) {
		if (titles.length == 0) {
			return;
		}
		// Each tab is the width divided by the number of titles; for example, width 900 with 3
		// titles, position 1 and offset 0.5 puts the underline's left edge at 300 × 1.5 = 450.
		translationX = getWidth() / (float) titles.length * (position + offset);
		invalidate();
	}

	/** Highlights the title of the selected page. */
	public void generateTitleView(int position) {
		selected = position;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
		}
		scroll(position, 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (titles.length == 0) {
			return;
		}
		float tabWidth = getWidth() / (float) titles.length;
		canvas.drawRect(translationX, getHeight() - lineHeight, translationX + tabWidth, getHeight(), paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Before layout the width is 0 and scroll put the underline at 0, so it is placed again
		// for the selected page once the real width is known.
		scroll(selected, 0);
	}
}
