/*
 * Overrides only the scroll callbacks: a title being left fades from the selected toward the
 * normal colour, and a title being entered does the reverse. Selection changes still snap through
 * the parent's handlers.
 */
package wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Color;

/**
 * A title whose colour passes gradually between the normal and the selected colour while the
 * pager scrolls between its page and the next.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

	public ColorTransitionPagerTitleView(Context context) {
		super(context);
	}

	/** The colour fraction of the way from start to end, channel by channel. */
	static int blend(float fraction, int start, int end) {
		// Each channel is interpolated, then truncated: alpha 255 going to 0 at fraction 0.5 gives
		// 127.5, which the cast makes 127.
		int a = (int) (Color.alpha(start) + (Color.alpha(end) - Color.alpha(start)) * fraction);
		int r = (int) (Color.red(start) + (Color.red(end) - Color.red(start)) * fraction);
		int g = (int) (Color.green(start) + (Color.green(end) - Color.green(start)) * fraction);
		int b = (int) (Color.blue(start) + (Color.blue(end) - Color.blue(start)) * fraction);
		return Color.argb(a, r, g, b);
	}

	@Override
	public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
		// leavePercent is the offset toward the next page, so at 0 the title still shows the
		// selected colour.
		setTextColor(blend(leavePercent, mSelectedColor, mNormalColor));
	}

	@Override
	public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
		setTextColor(blend(enterPercent, mNormalColor, mSelectedColor));
	}
}
