package wa.android.libs.photoimage.photoview.gestures;

/**
 * Interface definition for callbacks to be invoked by GestureDetector instances.
 * @see {@link GestureDetector}
 */
public interface OnGestureListener {

    void onDrag(float dx, float dy);
    /**
     * Fling reports a start point and velocities; drags report only deltas.
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);
    void onScale(float scaleFactor, float focusX, float focusY);
}
