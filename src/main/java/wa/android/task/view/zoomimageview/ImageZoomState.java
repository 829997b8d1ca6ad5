/*
 * Keeps the zoom factor and the pan centre, given as fractions of the picture. Each setter marks
 * the state changed only when a value really differs, and callers must then call notifyObservers
 * for the views to redraw.
 */
package wa.android.task.view.zoomimageview;

import java.util.Observable;

/**
 * Zoom and pan of one zoomable picture; the views that show it observe it and redraw on
 * notifyObservers.
 */
public class ImageZoomState extends Observable {
	private float mZoom = 1.0f;
	/**
	 * 0.5 on both axes centres the view on the middle of the picture.
	 */
	private float mPanX = 0.5f;
	private float mPanY = 0.5f;

	public float getmZoom() {
		return mZoom;
	}

	/** Sets the zoom factor (1 fits the picture); it is kept at 0.25 or more. */
	public void setmZoom(float zoom) {
		float z = Math.max(0.25f, zoom);
		if (z != mZoom) {
			mZoom = z;
			setChanged();
		}
	}

	public float getmPanX() {
		return mPanX;
	}

	public float getmPanY() {
		return mPanY;
	}

	/** Pans to a point of the picture, given as a fraction of its width and height. */
	public void setPan(float panX, float panY) {
		if (panX != mPanX || panY != mPanY) {
			mPanX = panX;
			mPanY = panY;
			setChanged();
		}
	}
}
