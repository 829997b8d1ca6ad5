/*
 * Measures and places the visible children in lines. It wraps whenever the next child would pass
 * the inner width, except when the line is still empty, so a child that is too wide gets a line to
 * itself. onLayout repeats onMeasure's wrap decisions with the final width, so the two loops must
 * stay in step.
 */
package wa.android.libs.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children left to right and wraps to a new line when a child does not fit, with the
 * set spacing between children and between lines.
 */
public class FlowLayout extends ViewGroup {
	private int mHorizontalSpacing;
	private int mVerticalSpacing;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmHorizontalSpacing(int spacing) {
		mHorizontalSpacing = spacing;
		requestLayout();
	}

	public void setmVerticalSpacing(int spacing) {
		mVerticalSpacing = spacing;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With an unspecified width there is no limit: everything stays on one line, and the view
		// asks for the width of its widest line.
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int x = 0, lineHeight = 0, height = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// Example: inner width 200, spacing 10, three children 80 wide each. x becomes 90,
			// then 180; 180 + 80 passes 200, so the third child starts a new line.
			if (bounded && x > 0 && x + w > maxWidth) {
				height += lineHeight + mVerticalSpacing;
				x = 0;
				lineHeight = 0;
			}
			x += w + mHorizontalSpacing;
			// Subtracts the spacing that was just added after this child, so a trailing gap never
			// counts toward the width.
			widest = Math.max(widest, x - mHorizontalSpacing);
			lineHeight = Math.max(lineHeight, h);
		}
		height += lineHeight;
		int width = bounded ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				y += lineHeight + mVerticalSpacing;
				x = 0;
				lineHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			x += w + mHorizontalSpacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
