/*
 * Single-method callback that receives an x and y value.
 */
package wa.android.libs.photoselector.polites;

public interface MoveAnimationListener {
	public void onMove(float x, float y);
}
