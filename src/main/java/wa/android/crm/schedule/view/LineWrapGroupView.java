/*
 * Measuring and layout walk the children with the same wrap rule, so the lines chosen in onMeasure
 * match where onLayout places them. Only onMeasure refreshes row. Children are packed with no
 * spacing, each line is as tall as its tallest child, and GONE children take no space.
 */
package wa.android.crm.schedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit
 * the width. getRow() tells how many lines were added below the first one at the last layout.
 */
public class LineWrapGroupView extends ViewGroup {

	private int row = 0;

	public LineWrapGroupView(Context context) {
		super(context);
	}

	public LineWrapGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getRow() {
		return row;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With an UNSPECIFIED width nothing wraps, since maxWidth then holds no real limit.
		boolean bounded = widthMode != MeasureSpec.UNSPECIFIED;
		int x = 0;
		int lineHeight = 0;
		int height = 0;
		int widest = 0;
		int lines = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// x > 0 keeps a child wider than the line alone on its own line, instead of leaving an
			// empty line before it. Example: with maxWidth 300 and children 120, 120, 120, the
			// third starts at x 240; 360 > 300, so it opens a second line and row becomes 1.
			if (bounded && x > 0 && x + w > maxWidth) {
				height += lineHeight;
				x = 0;
				lineHeight = 0;
				lines++;
			}
			x += w;
			widest = Math.max(widest, x);
			lineHeight = Math.max(lineHeight, h);
		}
		// The last line's height is added after the loop; with no visible children the height
		// stays 0.
		height += lineHeight;
		row = lines;
		// EXACTLY keeps the given width. Otherwise the width is the widest line plus padding,
		// which resolveSize caps under AT_MOST.
		int width = bounded && widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: widest + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()),
						heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Wrapping here uses the width actually laid out, and it always wraps, with no
			// UNSPECIFIED case.
			if (x > 0 && x + w > maxWidth) {
				y += lineHeight;
				x = 0;
				lineHeight = 0;
			}
			int left = getPaddingLeft() + x;
			child.layout(left, y, left + w, y + h);
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
