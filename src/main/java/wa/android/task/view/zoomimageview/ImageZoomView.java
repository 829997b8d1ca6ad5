/*
 * Draws the bitmap by mapping a source rectangle of it onto the view; onDraw recomputes that
 * rectangle from the ImageZoomState zoom and pan each time. The view observes the state and
 * invalidates on every notification, and setImage and setImageZoomState each trigger a redraw too.
 */
package wa.android.task.view.zoomimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows a bitmap zoomed and panned as its ImageZoomState says; it redraws whenever that state changes.
 */
public class ImageZoomView extends View implements Observer {
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect mRectSrc = new Rect();
	private final Rect mRectDst = new Rect();
	private Bitmap mBitmap;
	private ImageZoomState mState;

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		invalidate();
	}

	public Bitmap getImage() {
		return mBitmap;
	}

	/**
	 * Detaches from the previous state first, so an old state no longer invalidates this view.
	 */
	public void setImageZoomState(ImageZoomState state) {
		if (mState != null) {
			mState.deleteObserver(this);
		}
		mState = state;
		if (mState != null) {
			mState.addObserver(this);
		}
		invalidate();
	}

	@Override
	public void update(Observable observable, Object data) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn before a bitmap and a state exist or before layout; a zero size would
		// also divide by zero below.
		if (mBitmap == null || mState == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// Above 1, the picture is proportionally wider than the view. At zoom 1 the min() terms
		// fit the whole picture: a 400x200 bitmap in a 200x200 view gives a quotient of 2, so
		// zoomX = 200/400 = 0.5 and zoomY = 0.5*200/200 = 0.5, and both axes scale alike.
		float aspectQuotient = ((float) mBitmap.getWidth() / mBitmap.getHeight())
				/ ((float) getWidth() / getHeight());
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		int bitmapWidth = mBitmap.getWidth();
		int bitmapHeight = mBitmap.getHeight();
		float panX = mState.getmPanX();
		float panY = mState.getmPanY();
		float zoomX = mState.getmZoom() * Math.min(1f, 1f / aspectQuotient) * viewWidth / bitmapWidth;
		float zoomY = mState.getmZoom() * Math.min(1f, aspectQuotient) * viewHeight / bitmapHeight;

		// The source rectangle is centred on the pan point and spans viewWidth/zoomX bitmap
		// pixels. With pan 0.5 and the numbers above, left is 200 - 200 = 0 and right is 400,
		// while top is 100 - 200 = -100 and bottom is 300.
		mRectSrc.left = (int) (panX * bitmapWidth - viewWidth / (zoomX * 2));
		mRectSrc.top = (int) (panY * bitmapHeight - viewHeight / (zoomY * 2));
		mRectSrc.right = (int) (mRectSrc.left + viewWidth / zoomX);
		mRectSrc.bottom = (int) (mRectSrc.top + viewHeight / zoomY);
		mRectDst.set(0, 0, viewWidth, viewHeight);

		// The part of the source outside the bitmap is cut off on both rectangles alike.
		if (mRectSrc.left < 0) {
			mRectDst.left += -mRectSrc.left * zoomX;
			mRectSrc.left = 0;
		}
		if (mRectSrc.right > bitmapWidth) {
			mRectDst.right -= (mRectSrc.right - bitmapWidth) * zoomX;
			mRectSrc.right = bitmapWidth;
		}
		// In that example the top and bottom overhangs of 100 bitmap pixels each trim 50 view
		// pixels, so the picture lands in rows 50 to 150 with empty bands above and below.
		if (mRectSrc.top < 0) {
			mRectDst.top += -mRectSrc.top * zoomY;
			mRectSrc.top = 0;
		}
		if (mRectSrc.bottom > bitmapHeight) {
			mRectDst.bottom -= (mRectSrc.bottom - bitmapHeight) * zoomY;
			mRectSrc.bottom = bitmapHeight;
		}
		canvas.drawBitmap(mBitmap, mRectSrc, mRectDst, mPaint);
	}
}
