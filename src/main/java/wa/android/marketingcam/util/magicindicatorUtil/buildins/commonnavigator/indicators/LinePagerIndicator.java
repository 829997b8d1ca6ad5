/*
 * Draws a single filled rectangle along the bottom edge, with its ends interpolated between the
 * current and the next title's bounds. The navigator first supplies the list of title bounds; each
 * onPageScrolled then recomputes the rectangle and its colour and invalidates. onDraw only paints
 * what was computed.
 */
package wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.abs.IPagerIndicator;
import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.model.PositionData;

/**
 * A line under the selected title that slides along while the pager scrolls. MODE_MATCH_EDGE
 * spans the whole title, MODE_WRAP_CONTENT only its text. With several colours, title i's line
 * takes colour i (the last one repeats).
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
	public static final int MODE_MATCH_EDGE = 0;
	public static final int MODE_WRAP_CONTENT = 1;

	private int mMode = MODE_MATCH_EDGE;
	/**
	 * Three density-independent pixels, converted to pixels once in the constructor; there is no
	 * setter.
	 */
	private float mLineHeight;
	/**
	 * Null until setColors is called; until then the paint keeps its default colour.
	 */
	private List<Integer> mColors;
	/**
	 * Holds the navigator's list by reference, so it always reflects what the navigator last put
	 * into that list.
	 */
	private List<PositionData> mPositionDataList;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mLineRect = new RectF();

	public LinePagerIndicator(Context context) {
		super(context);
		mPaint.setStyle(Paint.Style.FILL);
		mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
	}

	public int getMode() {
		return mMode;
	}

	public void setMode(int mode) {
		if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT) {
			throw new IllegalArgumentException("mode " + mode + " not supported.");
		}
		mMode = mode;
	}

	public void setColors(Integer... colors) {
		// Arrays.asList wraps the given array in a fixed-size list.
		mColors = Arrays.asList(colors);
	}

	public RectF getLineRect() {
		return mLineRect;
	}

	@Override
	public void onPositionDataProvide(List<PositionData> dataList) {
		mPositionDataList = dataList;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mPositionDataList == null || mPositionDataList.isEmpty()) {
			return;
		}
		// Indices are clamped to the last title, so on the last page current and next are the same
		// title and the line stays put.
		PositionData current = mPositionDataList.get(Math.min(position, mPositionDataList.size() - 1));
		PositionData next = mPositionDataList.get(Math.min(position + 1, mPositionDataList.size() - 1));
		float left1 = mMode == MODE_MATCH_EDGE ? current.mLeft : current.mContentLeft;
		float right1 = mMode == MODE_MATCH_EDGE ? current.mRight : current.mContentRight;
		float left2 = mMode == MODE_MATCH_EDGE ? next.mLeft : next.mContentLeft;
		float right2 = mMode == MODE_MATCH_EDGE ? next.mRight : next.mContentRight;
		// Linear blend: moving from a title at 0 to 100 toward one at 100 to 250 with offset 0.4
		// gives left 0+100*0.4=40 and right 100+150*0.4=160.
		mLineRect.left = left1 + (left2 - left1) * positionOffset;
		mLineRect.right = right1 + (right2 - right1) * positionOffset;
		// Uses the view's current height; before layout that height is 0, and the rectangle then
		// lies above the view.
		mLineRect.top = getHeight() - mLineHeight;
		mLineRect.bottom = getHeight();
		if (mColors != null && !mColors.isEmpty()) {
			// The colour follows the page on the left of the scroll and switches only when
			// position changes, with no blending. With two colours, titles 1 and up all use the
			// second.
			mPaint.setColor(mColors.get(Math.min(position, mColors.size() - 1)));
		}
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(mLineRect, mPaint);
	}
}
