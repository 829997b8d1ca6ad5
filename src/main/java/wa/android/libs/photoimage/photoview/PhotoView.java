/*
 * Keeps three matrices: baseMatrix fits the picture to the view, suppMatrix holds the user's zoom
 * and pan, and drawMatrix combines them for ImageView. A new picture or a new size rebuilds the
 * fit and drops any zoom. Touches go to ScaleDragDetector, which calls back onScale and onDrag,
 * and every change ends with apply.
 */
package wa.android.libs.photoimage.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import wa.android.libs.photoimage.photoview.gestures.GestureDetector;
import wa.android.libs.photoimage.photoview.gestures.OnGestureListener;

/**
 * Image view that shows its picture fitted to the view and lets the user zoom it with two
 * fingers (up to MAX_SCALE) and drag it while zoomed.
 */
public class PhotoView extends ImageView implements OnGestureListener {
	private static final float MAX_SCALE = 3f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final GestureDetector detector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The matrix scale type makes ImageView draw with the matrix given to setImageMatrix; the
		// other types ignore it.
		super.setScaleType(ScaleType.MATRIX);
		detector = new ScaleDragDetector(context);
		detector.setOnGestureListener(this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The super constructor may set a picture before this view's fields exist.
		if (baseMatrix != null) {
			reset();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reset();
	}

	/** Fits the picture to the view, centred, and drops any zoom. */
	private void reset() {
		Drawable d = getDrawable();
		baseMatrix.reset();
		suppMatrix.reset();
		// Without a drawable, a view size or intrinsic dimensions, the base stays the identity and
		// the picture draws unscaled.
		if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	/**
	 * Reads the zoom from suppMatrix alone; it holds only uniform scales and translations, so its
	 * x scale is the zoom, 1 when not zoomed.
	 */
	private float currentScale() {
		float[] v = new float[9];
		suppMatrix.getValues(v);
		return v[Matrix.MSCALE_X];
	}

	private void apply() {
		drawMatrix.set(baseMatrix);
		// The user's zoom and pan act after the fit, in view coordinates, so focus points and drag
		// distances are in view pixels.
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		detector.onTouchEvent(event);
		// While zoomed the view keeps the touch, so a pager around it does not turn the page.
		getParent().requestDisallowInterceptTouchEvent(detector.isScaling() || currentScale() > 1f);
		// Always true, so the view receives the rest of every gesture it has started.
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		// No pan at the fitted size, where the parent is also allowed to take the touch.
		if (currentScale() > 1f) {
			suppMatrix.postTranslate(dx, dy);
			apply();
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		// Clamps the total zoom to 1 through MAX_SCALE: at 2.5 with a factor of 1.5 the target is
		// 3, so the step about the focus is 1.2.
		float target = Math.max(1f, Math.min(MAX_SCALE, currentScale() * scaleFactor));
		suppMatrix.postScale(target / currentScale(), target / currentScale(), focusX, focusY);
		// Back at 1 the pan is dropped as well, so the picture returns to its fitted place.
		if (target == 1f) {
			suppMatrix.reset();
		}
		apply();
	}

	/** Two-finger scale and one-finger drag on top of the platform's scale detector. */
	private static class ScaleDragDetector implements GestureDetector {
		private final ScaleGestureDetector scaleDetector;
		private OnGestureListener listener;
		private float lastX, lastY;
		private boolean dragging;

		ScaleDragDetector(Context context) {
			scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector d) {
					if (listener != null) {
						listener.onScale(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
					}
					return true;
				}
			});
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// Every event goes to the scale detector first, so isInProgress is current for the
			// checks below.
			scaleDetector.onTouchEvent(ev);
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = ev.getX();
				lastY = ev.getY();
				dragging = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// Handles one-finger moves outside a pinch only; the delta is measured from the
				// previous event, since lastX and lastY move on with every ACTION_MOVE.
				if (dragging && !scaleDetector.isInProgress() && ev.getPointerCount() == 1 && listener != null) {
					listener.onDrag(ev.getX() - lastX, ev.getY() - lastY);
				}
				lastX = ev.getX();
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger ends the drag until the next ACTION_DOWN, so lifting one finger
				// after a pinch does not make the picture jump.
				dragging = false;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
			default:
				break;
			}
			return true;
		}

		@Override
		public boolean isScaling() {
			return scaleDetector.isInProgress();
		}

		@Override
		public boolean isDragging() {
			return dragging;
		}

		@Override
		public void setOnGestureListener(OnGestureListener listener) {
			this.listener = listener;
		}
	}
}
