/*
 * Draws one dot for each adapter view of the attached ViewFlow and fills the dot at the position
 * the flow last reported. ViewFlow.setFlowIndicator calls setViewFlow, and each later setSelection
 * calls onSwitched; both store the position and redraw. The view count is read from the flow on
 * every measure and draw, so the dots always follow the current adapter.
 */
package wa.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles under a {@link ViewFlow}, one for each view; the shown one is filled.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private ViewFlow viewFlow;

	private int position;

	private final Paint active = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint inactive = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final float radius;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4 dp in pixels. Each dot gets a cell 4 radii wide, so a dot and the gap
		// after it are each 2 radii.
		radius = 4 * context.getResources().getDisplayMetrics().density;
		active.setColor(Color.rgb(30, 111, 217));
		inactive.setColor(Color.rgb(190, 190, 190));
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		// Takes the flow's position at attach time, so the right dot is filled before any switch
		// happens.
		position = view.getSelectedItemPosition();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		this.position = position;
		invalidate();
	}

	public int getPosition() {
		return position;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = viewFlow == null ? 0 : viewFlow.getViewsCount();
		// For example, three views with a radius of 4 px ask for 3*4*4 = 48 px by 16 px, before
		// resolveSize applies the parent's limits.
		int width = (int) (count * radius * 4);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) (radius * 4), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = viewFlow == null ? 0 : viewFlow.getViewsCount();
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// The centre of dot i is at 2r + 4r*i; with r = 4 the dots sit at 8, 24 and 40.
			float cx = radius * 2 + i * radius * 4;
			canvas.drawCircle(cx, cy, radius, i == position ? active : inactive);
		}
	}
}
