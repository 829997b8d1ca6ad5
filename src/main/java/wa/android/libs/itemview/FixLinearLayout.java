/*
 * A ViewGroup that splits its inner width into numRow equal cells and fills them with the visible
 * children, row by row; each row is as tall as its tallest child. onMeasure and onLayout walk the
 * children the same way, so they must keep agreeing on skipping gone children and on where rows
 * break. setIshas only switches the view's visibility.
 */
package wa.android.libs.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children in rows of a fixed number of equal columns (num_row, 1 by default); with
 * ishas false it shows nothing.
 */
public class FixLinearLayout extends ViewGroup {
	private int numRow = 1;
	private boolean ishas = true;

	public FixLinearLayout(Context context) {
		super(context);
	}

	public FixLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Number of columns of each row. */
	public void setNum_row(int numRow) {
		// Kept at 1 or more, so the cell width division below never divides by zero.
		this.numRow = Math.max(1, numRow);
		requestLayout();
	}

	/** Whether there is anything to show. */
	public void setIshas(boolean ishas) {
		this.ishas = ishas;
		setVisibility(ishas ? VISIBLE : GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Example: width 300, no padding and 3 columns give cells of 100; children 40, 60, 50 and
		// 30 high make rows of 60 and 30, so the height is 90.
		int cell = Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / numRow);
		int height = 0, lineHeight = 0, col = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
			if (++col == numRow) {
				height += lineHeight;
				lineHeight = 0;
				col = 0;
			}
		}
		height += lineHeight;
		// resolveSize lets an exact or at-most height from the parent override the rows' total.
		setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = Math.max(0, (r - l - getPaddingLeft() - getPaddingRight()) / numRow);
		int y = getPaddingTop(), lineHeight = 0, col = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int x = getPaddingLeft() + col * cell;
			child.layout(x, y, x + cell, y + child.getMeasuredHeight());
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
			if (++col == numRow) {
				y += lineHeight;
				lineHeight = 0;
				col = 0;
			}
		}
	}
}
