package wa.android.libs.photoimage.photoview.gestures;

import android.view.MotionEvent;

/**
 * An Interface to describe the intended public methods of Gesture Detection
 * classes
 */
public interface GestureDetector {

    /**
     * Returns the result of handling a single touch event.
     */
    boolean onTouchEvent(MotionEvent ev);
    boolean isScaling();
    boolean isDragging();
    /**
     * Drag, fling and scale callbacks are delivered to this listener.
     */
    void setOnGestureListener(OnGestureListener listener);
}
