/*
 * A centred, single-line text title that switches between two colours on select and deselect and
 * does nothing while the pager scrolls. It also reports where its text lies, so a line indicator
 * can span just the text. Horizontally the text is its measured width around the view's centre;
 * vertically it is the font's full height around the view's middle.
 */
package wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * A one-line title in the normal colour, or in the selected colour while its page is selected.
 */
public class SimplePagerTitleView extends TextView implements IMeasurablePagerTitleView {
	/**
	 * Both colours start at 0, which is fully transparent, until their setters run.
	 */
	protected int mSelectedColor;
	protected int mNormalColor;

	public SimplePagerTitleView(Context context) {
		super(context, null);
		setGravity(Gravity.CENTER);
		// Ten density-independent pixels of padding on each side, converted once here.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, 0, padding, 0);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public int getSelectedColor() {
		return mSelectedColor;
	}

	public void setSelectedColor(int selectedColor) {
		mSelectedColor = selectedColor;
	}

	public int getNormalColor() {
		return mNormalColor;
	}

	public void setNormalColor(int normalColor) {
		mNormalColor = normalColor;
	}

	@Override
	public void onSelected(int index, int totalCount) {
		setTextColor(mSelectedColor);
	}

	@Override
	public void onDeselected(int index, int totalCount) {
		setTextColor(mNormalColor);
	}

	@Override
	public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
	}

	@Override
	public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
	}

	private int textWidth() {
		Rect bound = new Rect();
		Paint paint = getPaint();
		String text = getText().toString();
		// Measures the glyphs of the full text; an empty text gives width 0, which puts both
		// content edges at the centre.
		paint.getTextBounds(text, 0, text.length(), bound);
		return bound.width();
	}

	@Override
	public int getContentLeft() {
		// The edges straddle the view's centre in the parent's coordinates: a title at left 100
		// with width 120 and text width 60 gives left 130 and right 190.
		return getLeft() + getWidth() / 2 - textWidth() / 2;
	}

	@Override
	public int getContentTop() {
		Paint.FontMetrics metrics = getPaint().getFontMetrics();
		// Measured from the view's own top edge: a height of 40 with font metrics spanning 20
		// gives 10.
		return (int) (getHeight() / 2 - (metrics.bottom - metrics.top) / 2);
	}

	@Override
	public int getContentRight() {
		return getLeft() + getWidth() / 2 + textWidth() / 2;
	}

	@Override
	public int getContentBottom() {
		Paint.FontMetrics metrics = getPaint().getFontMetrics();
		return (int) (getHeight() / 2 + (metrics.bottom - metrics.top) / 2);
	}
}
