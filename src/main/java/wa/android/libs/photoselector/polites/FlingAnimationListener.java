/*
 * Receives each fling step's dx and dy, then one completion call.
 */
package wa.android.libs.photoselector.polites;

public interface FlingAnimationListener {
	public void onMove(float x, float y);
	public void onComplete();
}
