/*
 * Receives zoom updates as scale plus x and y position, then completion.
 */
package wa.android.libs.photoselector.polites;

public interface ZoomAnimationListener {
	public void onZoom(float scale, float xPos, float yPos);
	public void onComplete();
}
