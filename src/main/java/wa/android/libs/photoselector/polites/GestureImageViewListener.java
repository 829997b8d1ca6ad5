/*
 * Callbacks reporting an image view's scale, position and touch coordinates.
 */
package wa.android.libs.photoselector.polites;

public interface GestureImageViewListener {
	public void onScale(float scale);
	public void onPosition(float x, float y);
	public void onTouch(float x, float y);
}
